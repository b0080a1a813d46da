/*
 * Dismiss button of a reportable ExceptionDialog: clears reportRequested, then closes the shell,
 * ending show's loop so it returns false.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Dismiss the dialog
 * 
 */
class ExceptionDismissListener extends SelectionAdapter {
	final ExceptionDialog dialog;

	ExceptionDismissListener(ExceptionDialog exceptionDialog) {
		this.dialog = exceptionDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.reportRequested = false;
		dialog.shell.close();
	}
}
