/*
 * On selection, calls MainWindow.openFile; RefreshMenuListener does the same for the menu item.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter {

	final MainWindow window;
	
	RefreshListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.openFile();
	}
}
