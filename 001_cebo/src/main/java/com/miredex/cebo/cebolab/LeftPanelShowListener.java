/*
 * Brings back the device tab's left pane when the arrow label gets a mouse press, and hides the
 * arrow strip.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class LeftPanelShowListener extends MouseAdapter {
    final DeviceTab tab;

    LeftPanelShowListener(final DeviceTab tab) {
        this.tab = tab;
    }

    public void mouseDown(final MouseEvent e) {
        this.tab.setSidePanelVisible(true);
    }
}
