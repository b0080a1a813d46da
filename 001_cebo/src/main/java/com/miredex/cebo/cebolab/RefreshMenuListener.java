/*
 * Menu handler that calls MainWindow.openFile, the same action RefreshListener performs; nothing
 * beyond openFile happens here.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshMenuListener extends SelectionAdapter {

	final MainWindow window;
	
	RefreshMenuListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.openFile();
	}
}
