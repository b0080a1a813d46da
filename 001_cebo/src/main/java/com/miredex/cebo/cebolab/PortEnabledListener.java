package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PortEnabledListener extends SelectionAdapter {
	final DigitalPortConfigPanel form;

	PortEnabledListener(DigitalPortConfigPanel form) {
		this.form = form;
	}

	/**
	 * Mirrors the checkbox into the port, which shows or hides its view in the multimeter.
	 */
	public void widgetSelected(SelectionEvent arg0) {
		form.updating = true;
		form.port.setEnabled(form.enabledCheck.getSelection());
		form.updating = false;
	}
}
