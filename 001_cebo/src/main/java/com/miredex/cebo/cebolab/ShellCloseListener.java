/*
 * Lets MainWindow.confirmClose decide each close request; when it returns false, doit is false and
 * SWT keeps the shell open.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class ShellCloseListener extends ShellAdapter {

	final MainWindow window;
	
	ShellCloseListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void shellClosed(ShellEvent e) {
		// Do the check for every close operation
		e.doit = window.confirmClose();	
	}
}
