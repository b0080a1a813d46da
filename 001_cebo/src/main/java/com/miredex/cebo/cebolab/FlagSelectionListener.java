/*
 * Copies the enabled checkbox state into the channel, with the form's suppressEvents flag raised
 * only for the duration of the setter call.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlagSelectionListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	FlagSelectionListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent arg0) {
		form.suppressEvents = true;
		form.channel.setEnabled(form.enabledCheck.getSelection());
		form.suppressEvents = false;
	}
}
