/*
 * Hides the device tab's left pane when its button is pressed, showing the narrow arrow strip in
 * its place.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LeftPanelHideListener extends SelectionAdapter {
    final DeviceTab tab;

    LeftPanelHideListener(final DeviceTab tab) {
        this.tab = tab;
    }

    public void widgetSelected(final SelectionEvent e) {
        this.tab.setSidePanelVisible(false);
    }
}
