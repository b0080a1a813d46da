/*
 * Double-click handler for the device table: when a row is selected it stores that row's data as
 * the dialog's result and closes the shell, ending showAndSelect's loop.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device.DeviceEntry;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DeviceDoubleClickListener extends MouseAdapter {
	private final DeviceBrowserDialog owner;

	DeviceDoubleClickListener(DeviceBrowserDialog owner) {
		this.owner = owner;
	}

	@Override
  	public void mouseDoubleClick(MouseEvent e) {
		if (-1 != owner.table.getSelectionIndex()) {
			owner.selectedDevice = (DeviceEntry)owner.table.getSelection()[0].getData();
			owner.shell.close();
		}
	}
}
