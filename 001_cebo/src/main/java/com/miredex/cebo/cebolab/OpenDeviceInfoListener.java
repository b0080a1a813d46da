/*
 * Opens a DeviceInfoDialog over the panel's shell showing the device's property tree; show blocks
 * in its own event loop until the dialog is closed.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.ModuleDescriptor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenDeviceInfoListener extends SelectionAdapter {

	final DeviceInfoPanel panel;
	private final ModuleDescriptor device;
	
	OpenDeviceInfoListener(DeviceInfoPanel panel, ModuleDescriptor device) {
		this.panel = panel;
		this.device = device;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		new DeviceInfoDialog(panel.getShell()).show(device.getProperties());
	}
}
