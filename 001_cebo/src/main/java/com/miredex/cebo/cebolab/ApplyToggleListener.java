/*
 * Handles the device tab's toggle button: when the button is selected, the tab switches to the
 * connected look and the model starts; otherwise both steps are reversed.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyToggleListener extends SelectionAdapter {
    final DeviceTab tab;

    ApplyToggleListener(final DeviceTab tab) {
        this.tab = tab;
    }

    public void widgetSelected(final SelectionEvent e) {
        if (this.tab.toggleButton.getSelection()) {
            this.tab.setConnectedState();
            this.tab.model.start();
        } else {
            this.tab.setDisconnectedState();
            this.tab.model.stop();
        }
    }
}
