/*
 * On selection, opens a ConfigDialog over the main window's shell and shows it; ShowImportListener
 * performs the identical action.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.ConfigDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportMenuListener extends SelectionAdapter {

	final MainWindow window;
	
	ImportMenuListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		new ConfigDialog(window.shell).show();
	}
}
