/*
 * Handles a selection in the device browser table by passing the selected row's DeviceEntry,
 * together with the browser's shell, to identify.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device.DeviceEntry;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ItemSelectionListener extends SelectionAdapter {

	final DeviceBrowserDialog window;
	
	ItemSelectionListener(DeviceBrowserDialog window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Take the entry and open the corresponding menu
		if (-1 != window.table.getSelectionIndex()) {
			// Only the first selected row is used, and its data must be a DeviceEntry or the cast
			// fails.
			DeviceEntry entry = (DeviceEntry) window.table.getSelection()[0].getData();
			entry.identify(window.shell);
		}
	}
}
