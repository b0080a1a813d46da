/*
 * On tab selection, makes the selected tab's control the current device, logs its title and
 * rebuilds the device menu from its menu model.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.TabPanel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TabSelectionListener extends SelectionAdapter {
	
	final MainWindow window;
	
	TabSelectionListener(MainWindow window) {
		this.window = window;
	}
	
	public void widgetSelected(SelectionEvent e) {
		// Alter the current tab
		window.currentDevice = (TabPanel) window.tabFolder.getSelection().getControl();
		window.log.trace("New tab selected -> "+window.currentDevice.getTitle()); //$NON-NLS-1$
		// Update the menus
		window.populateDeviceMenu(window.currentDevice.getMenuModel());
	}	
}
