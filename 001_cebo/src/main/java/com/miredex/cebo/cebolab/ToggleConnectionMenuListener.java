package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Menu twin of ToggleConnectionListener: saves to the project file, or calls saveAsFile when there
 * is none. A current device is required.
 */
class ToggleConnectionMenuListener extends SelectionAdapter {

	final MainWindow window;
	
	ToggleConnectionMenuListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Save to the project file if there is one, else ask for a path
		if (window.currentDevice.getSettings().hasFilePath()) {
			window.saveDocument(null);
		} else {
			window.saveAsFile();			
		}
	}
}
