/*
 * Opens a ConfigDialog over the main window's shell when selected, the same action
 * ImportMenuListener performs.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.ConfigDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowImportListener extends SelectionAdapter {

	final MainWindow window;
	
	ShowImportListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		new ConfigDialog(window.shell).show();
	}
}
