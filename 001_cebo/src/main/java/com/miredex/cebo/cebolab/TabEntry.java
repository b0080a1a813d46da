/*
 * Pairs a CTabItem with the TabPanel shown in it; both fields can be reassigned.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.TabPanel;

import org.eclipse.swt.custom.CTabItem;

class TabEntry {
	CTabItem tabItem;
	TabPanel panel;
	
	public TabEntry(CTabItem tabItem, TabPanel panel) {
		this.tabItem = tabItem;
		this.panel = panel;
	}
}
