/*
 * Pressing the control deactivates the form's channel, then calls refresh on the form's edit
 * listener.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	ClearSelectionListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		form.channel.setActive(false);
		form.editListener.refresh();
	}
}
