/*
 * On selection, runs MainWindow.saveAsFile, the same save-as path used when a tab has no project
 * file.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisconnectListener extends SelectionAdapter {

	final MainWindow window;
	
	DisconnectListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.saveAsFile();
	}
}
