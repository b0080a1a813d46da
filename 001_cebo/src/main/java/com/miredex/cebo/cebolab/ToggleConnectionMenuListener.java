package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Menu twin of ToggleConnectionListener: disconnects when connected, otherwise calls saveAsFile. A
 * current device is required.
 */
class ToggleConnectionMenuListener extends SelectionAdapter {

	final MainWindow window;
	
	ToggleConnectionMenuListener(MainWindow window) {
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
