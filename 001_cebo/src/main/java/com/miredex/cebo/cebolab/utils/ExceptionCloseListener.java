/*
 * Closes a non-reportable ExceptionDialog; reportRequested keeps its false default, so show
 * returns false.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Exception dialog close
 * 
 */
class ExceptionCloseListener extends SelectionAdapter {
	final ExceptionDialog dialog;

	ExceptionCloseListener(ExceptionDialog exceptionDialog) {
		this.dialog = exceptionDialog;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.shell.close();
	}
}
