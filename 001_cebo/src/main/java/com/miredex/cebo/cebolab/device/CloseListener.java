/*
 * Closes the settings dialog's shell when the attached button is selected, which ends the event
 * loop in showDialog.
 */
package com.miredex.cebo.cebolab.device;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseListener extends SelectionAdapter {
	final DeviceSettingsDialog dialog;
	
	CloseListener( DeviceSettingsDialog dialog ) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e) {
		dialog.shell.close();
	}
}
