/*
 * On selection, opens the device browser through MainWindow.openDeviceBrowser; StartMenuListener
 * and StopListener do the same.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StartListener extends SelectionAdapter {

	final MainWindow window;
	
	StartListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.openDeviceBrowser();
	}
}
