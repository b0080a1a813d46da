/*
 * Keeps a ScrolledComposite's minimum size in step with an ExpandBar's content height as items
 * open and close, so the scroll range matches what is shown.
 */
package com.miredex.cebo.cebolab.unused;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;

class ExpandSizeListener implements ExpandListener
{
  final TestExpand owner;
  private final ExpandBar expandBar;
  private final ScrolledComposite scrolled;

  ExpandSizeListener(TestExpand owner, ExpandBar expandBar, ScrolledComposite scrolled)
  {
    this.owner = owner;
    this.expandBar = expandBar;
    this.scrolled = scrolled;
  }

  public void itemExpanded(ExpandEvent event)
  {
    int height = 0;
    for(ExpandItem item : expandBar.getItems())
    {
      Boolean expanded = item.getExpanded();
      // The event item's own state is forced to the state it is changing to, so the sum describes
      // the bar after the change.
      if(item == event.item)
        expanded = true;
      // Each item adds its header plus spacing, and adds its body height only when expanded. With
      // headers of 20, spacing 1 and one of two items open at height 90, the sum is 21 + 21 + 90 =
      // 132, giving a minimum height of 133.
      height += item.getHeaderHeight() + expandBar.getSpacing();
      if(expanded)
        height += item.getHeight();
    }

    Point size = expandBar.computeSize(-1, -1);
    Point minSize = new Point(size.x, height + 1);
    scrolled.setMinSize(minSize);
  }

  public void itemCollapsed(ExpandEvent event)
  {
    int height = 0;
    for(ExpandItem item : expandBar.getItems())
    {
      Boolean expanded = item.getExpanded();
      if(item == event.item)
        expanded = false;
      height += item.getHeaderHeight() + expandBar.getSpacing();
      if(expanded)
        height += item.getHeight();
    }

    Point size = expandBar.computeSize(-1, -1);
    Point minSize = new Point(size.x, height + 1);
    scrolled.setMinSize(minSize);
  }
}
