/*
 * Closes the main window's shell on selection, like CloseMainWindowListener, so the close event
 * still reaches shell listeners.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class QuitListener extends SelectionAdapter {

	final MainWindow window;
	
	QuitListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		window.shell.close();
	}
}
