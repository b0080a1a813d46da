/*
 * Closes the main window's shell on selection; SWT first sends a close event, which a shell
 * listener can cancel through doit.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseToolbarListener extends SelectionAdapter {

	final MainWindow window;
	
	CloseToolbarListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.shell.close();
	}
}
