/*
 * Handles the OK button of ConfigDialog by saving, then closing.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Saves the configuration and closes the {@link ConfigDialog}
 * 
 */
class ConfigSaveListener extends SelectionAdapter {
	final ConfigDialog dialog;

	ConfigSaveListener(ConfigDialog configDialog) {
		this.dialog = configDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// Runs before close because it reads the widgets; a failed save still closes.
		dialog.saveConfig();
		dialog.shell.close();

	}
}
