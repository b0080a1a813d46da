/*
 * Menu handler that calls MainWindow.openDeviceBrowser, the same action StartListener performs.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StartMenuListener extends SelectionAdapter {

	final MainWindow window;
	
	StartMenuListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.openDeviceBrowser();
	}
}
