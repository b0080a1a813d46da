/*
 * Calls MainWindow.openDeviceBrowser on selection, exactly as StartListener does; nothing is
 * stopped here.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StopListener extends SelectionAdapter {

	final MainWindow window;
	
	StopListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.openDeviceBrowser();
	}
}
