/*
 * Closes the DeviceBrowserDialog's shell on selection, reading the package-visible shell field of
 * the dialog directly.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClosePanelListener extends SelectionAdapter {

	final DeviceBrowserDialog parent;
	
	ClosePanelListener(DeviceBrowserDialog parent) {
		this.parent = parent;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		parent.shell.close();
	}
}
