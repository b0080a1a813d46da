/*
 * Standalone demo window showing a scrollable ExpandBar of 21 items, each holding a label and two
 * buttons. run builds the UI, opens the shell and runs the SWT event loop until the shell is
 * disposed. buildUi attaches an ExpandSizeListener so the scrolled area's minimum size follows
 * expanding and collapsing.
 */
package com.miredex.cebo.cebolab.unused;

import lib.swt.ui.resources.ResourceManager;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class TestExpand
{
  protected Shell shell;

  public static void main(String[] args)
  {
    try
    {
      new TestExpand().run();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void run()
  {
    Display display = Display.getDefault();
    buildUi();
    shell.open();
    shell.layout();
    // Dispatches pending events and sleeps when none are queued, so run returns only after the
    // window is closed.
    while(!shell.isDisposed())
    {
      if(!display.readAndDispatch())
        display.sleep();
    }
  }

  protected void buildUi()
  {
    shell = new Shell(Display.getDefault(), 2160);
    shell.setSize(348, 562);
    shell.setText("");
    GridLayout layout = new GridLayout();
    shell.setLayout(layout);
    ScrolledComposite scrolled = new ScrolledComposite(shell, 2816);
    scrolled.setLayoutData(new GridData(4, 4, true, true, 1, 1));
    // With both expand flags set, the content is stretched to the visible area, and scrollbars
    // appear only when that area is below the minimum size.
    scrolled.setExpandHorizontal(true);
    scrolled.setExpandVertical(true);
    ExpandBar bar = new ExpandBar(scrolled, 0);
    bar.setSpacing(1);
    for(int i = 0; i < 21; i++)
    {
      ExpandItem item = new ExpandItem(bar, 0);
      // Items 0 to 13 get one icon and items 14 to 20 get the other.
      if(i < 14)
        item.setImage(ResourceManager.getImage(com.miredex.cebo.cebolab.unused.EmptyDialog.class, "/com/miredex/cebo/cebolab/resources/icons/x12x12/101.png"));
      else
        item.setImage(ResourceManager.getImage(com.miredex.cebo.cebolab.unused.EmptyDialog.class, "/com/miredex/cebo/cebolab/resources/icons/x12x12/110.png"));
      item.setExpanded(true);
      // Indices 14 and up are renumbered from zero, so i = 15 gives "Analog DIFF #1: Ein Name" and
      // i = 3 gives "Analog SE #3: Ein Name".
      String label = i >= 14 ? "Analog DIFF #" + (i - 14) : "Analog SE #" + i;
      item.setText(new StringBuilder(label).append(": Ein Name").toString());
      Composite content = new Composite(bar, 0);
      item.setControl(content);
      item.setHeight(90);
      content.setLayout(new GridLayout(1, false));
      Label infoLabel = new Label(content, 0);
      infoLabel.setText("New Label");
      Button firstButton = new Button(content, 0);
      firstButton.setText("New Button");
      Button secondButton = new Button(content, 0);
      secondButton.setText("New Button");
      // Every item ends collapsed, and its body height of 90 counts only once it is expanded.
      item.setExpanded(false);
    }

    bar.addExpandListener(new ExpandSizeListener(this, bar, scrolled));
    scrolled.setContent(bar);
    // Seeds the minimum size from the bar's initial size, and the listener replaces it on each
    // expand or collapse.
    scrolled.setMinSize(bar.computeSize(-1, -1));
  }
}
