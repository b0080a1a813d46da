/*
 * After a tab is disposed, recomputes MainWindow.currentDevice from the tab folder's selection,
 * then rebuilds the device menu from its menu model, or clears it when no live tab is left.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.TabPanel;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class TabDisposeListener implements DisposeListener {
	
	final MainWindow window;
	
	TabDisposeListener(MainWindow window) {
		this.window = window;
	}
	
	public void widgetDisposed(DisposeEvent e) {
		// Update the current tab
		window.currentDevice = null;
		// A missing or already disposed selection, such as when the last tab closes, leaves
		// currentDevice null.
		if (window.tabFolder.getSelection() != null && !window.tabFolder.getSelection().isDisposed())
				window.currentDevice = (TabPanel) window.tabFolder.getSelection().getControl();
		// Update the menus and report the new state
		if (window.currentDevice != null) {
			window.log.trace("New tab selected -> "+window.currentDevice.getTitle()); //$NON-NLS-1$
			window.populateDeviceMenu(window.currentDevice.getMenuModel());						
		} else
			window.populateDeviceMenu(null);
	}	
}
