/*
 * Closes the dialog's shell when the button is selected, which disposes it and so ends the event
 * loop in DeviceInfoDialog.show.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseDialogListener extends SelectionAdapter {

	final DeviceInfoDialog dialog;
	
	CloseDialogListener(DeviceInfoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.shell.close();
	}
}
