/*
 * Closes the about dialog's shell when OK is selected, which disposes it and ends the event loop
 * in AboutDialog.show.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Close the "about" dialog.
 *
 */
class AboutCloseListener extends SelectionAdapter {
	final AboutDialog dialog;

	AboutCloseListener(AboutDialog aboutDialog) {
		this.dialog = aboutDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.shell.close();
	}
}
