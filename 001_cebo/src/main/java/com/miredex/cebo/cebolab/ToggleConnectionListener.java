package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Saves the current tab's settings to its project file, or calls saveAsFile when it has none.
 * Reads currentDevice, so a tab must be selected.
 */
class ToggleConnectionListener extends SelectionAdapter {

	final MainWindow window;
	
	ToggleConnectionListener(MainWindow window) {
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
