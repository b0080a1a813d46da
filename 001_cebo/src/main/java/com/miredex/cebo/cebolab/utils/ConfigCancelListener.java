/*
 * Closes the configuration dialog's shell without calling saveConfig, so AppConfig and the file
 * keep their values.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the {@link ConfigDialog} without saving
 * 
 */
class ConfigCancelListener extends SelectionAdapter {
	final ConfigDialog dialog;

	ConfigCancelListener(ConfigDialog configDialog) {
		this.dialog = configDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.shell.close();
	}
}
