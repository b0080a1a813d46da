/*
 * On selection, calls UpdateChecker.check with the main window's shell and two true flags; no
 * settings dialog of its own is opened.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.UpdateChecker;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowSettingsListener extends SelectionAdapter {

	final MainWindow window;
	
	ShowSettingsListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Use the update dialog
		UpdateChecker.check(window.shell, true, true);
	}
}
