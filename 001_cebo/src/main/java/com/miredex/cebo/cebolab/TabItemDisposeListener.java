/*
 * When a tab is disposed, first lets its panel clean up, then asks MainWindow.removeTab to drop it
 * by panel, passing no item.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.TabPanel;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class TabItemDisposeListener implements DisposeListener {
	
	final MainWindow window;
	private final TabPanel panel;
	
	TabItemDisposeListener(MainWindow window, TabPanel panel) {
		this.window = window;
		this.panel = panel;
	}
	
	public void widgetDisposed(DisposeEvent e) {
		panel.cleanup();
		window.removeTab(null, panel);
	}
}
