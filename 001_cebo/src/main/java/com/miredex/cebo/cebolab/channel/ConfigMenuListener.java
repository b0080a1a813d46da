/*
 * Menu selection handler that opens a DeviceSettingsDialog for the owner's hardware object,
 * parented to the shell given at construction. MeasurementDevice.populateMenu attaches it only
 * when debugging is enabled.
 */
package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.device.DeviceSettingsDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * Öffnet den Einstellungsdialog des Geräts
 */
class ConfigMenuListener extends SelectionAdapter {
	final MeasurementDevice owner;
	private final Shell shell;

	ConfigMenuListener(MeasurementDevice owner, Shell shell) {
		this.owner = owner;
		this.shell = shell;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		new DeviceSettingsDialog(shell, owner.msr).showDialog();
	}
}
