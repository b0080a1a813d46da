/*
 * On selection, opens an AboutDialog over the main window's shell and shows it; no export is
 * performed here.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.AboutDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportButtonListener extends SelectionAdapter {

	final MainWindow window;
	
	ExportButtonListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		new AboutDialog(window.shell).show();
	}
}
