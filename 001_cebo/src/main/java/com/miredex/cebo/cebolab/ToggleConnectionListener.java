package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Disconnects when the current tab's device is connected; otherwise calls saveAsFile. Reads
 * currentDevice, so a tab must be selected.
 */
class ToggleConnectionListener extends SelectionAdapter {

	final MainWindow window;
	
	ToggleConnectionListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Disconnect if the device is connected
		if (window.currentDevice.getSettings().isConnected()) {
			window.disconnect(null);
		} else {
			window.saveAsFile();			
		}
	}
}
