/*
 * Handler for the dialog's open button: with no row selected it shows a warning and leaves the
 * dialog open; otherwise it stores the selected row's data as the result and closes the shell, so
 * showAndSelect returns it.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device.DeviceEntry;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.Utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

	class DeviceOpenButtonListener extends SelectionAdapter {
		private final DeviceBrowserDialog owner;

		DeviceOpenButtonListener(DeviceBrowserDialog owner) {
			this.owner = owner;
		}

		public void widgetSelected(SelectionEvent e) {
			if (-1 == owner.table.getSelectionIndex()) {
				Utils.showWarning(owner.shell, Messages.getMessage("DeviceBrowserDialog.5")); // $NON-NLS-1$
			} else {
				owner.selectedDevice = (DeviceEntry)owner.table.getSelection()[0].getData();
				owner.shell.close();
			}
		}
	}
