/*
 * Forwards each selection of the dialog's action button to toggleFlag, which writes the register
 * and refreshes the labels.
 */
package com.miredex.cebo.cebolab.device;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlagToggleListener extends SelectionAdapter {
	final DeviceSettingsDialog dialog;

	FlagToggleListener(DeviceSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e) {
		dialog.toggleFlag();
	}
}
