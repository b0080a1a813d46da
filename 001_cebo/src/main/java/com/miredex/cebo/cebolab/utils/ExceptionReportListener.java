/*
 * Report button: sets reportRequested before closing, since show reads it only after the shell is
 * disposed and then returns true.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Report the exception
 * 
 */
class ExceptionReportListener extends SelectionAdapter {
	final ExceptionDialog dialog;

	ExceptionReportListener(ExceptionDialog exceptionDialog) {
		this.dialog = exceptionDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.reportRequested = true;
		dialog.shell.close();
	}
}
