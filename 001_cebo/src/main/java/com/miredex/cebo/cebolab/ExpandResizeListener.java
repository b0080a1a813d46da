/*
 * Keeps the device tab's side scroller sized to the expand bar whenever an item opens or closes.
 * Each handler sums every item's header height plus the bar spacing, adds the body height of each
 * item counted as open, and sets the scroller's minimum size to the bar's preferred width by that
 * total plus 11 pixels.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.ExpandItem;

class ExpandResizeListener implements ExpandListener {
    final DeviceTab tab;

    ExpandResizeListener(final DeviceTab tab) {
        this.tab = tab;
    }

    @Override
    public void itemExpanded(final ExpandEvent event) {
        int height = 0;
        for (ExpandItem item : this.tab.expandBar.getItems()) {
            boolean expanded = item.getExpanded();
            // The event's item counts as open here regardless of what getExpanded reports.
            if (item == event.item) {
                expanded = true;
            }
            height += item.getHeaderHeight() + this.tab.expandBar.getSpacing();
            if (expanded) {
                height += item.getHeight();
            }
        }
        final Point bounds = this.tab.expandBar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // E.g. two items with 20-pixel headers, spacing 1 and one open 100-pixel body give 142, so
        // the minimum height is 153.
        final Point scroll = new Point(bounds.x, height + 1 + 10);
        this.tab.scroller.setMinSize(scroll);
    }

    @Override
    public void itemCollapsed(final ExpandEvent event) {
        int height = 0;
        for (ExpandItem item : this.tab.expandBar.getItems()) {
            boolean expanded = item.getExpanded();
            // The event's item counts as closed here regardless of what getExpanded reports.
            if (item == event.item) {
                expanded = false;
            }
            height += item.getHeaderHeight() + this.tab.expandBar.getSpacing();
            if (expanded) {
                height += item.getHeight();
            }
        }
        final Point bounds = this.tab.expandBar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        final Point scroll = new Point(bounds.x, height + 1 + 10);
        this.tab.scroller.setMinSize(scroll);
    }
}
