/*
 * Copies the conversion checkbox state into the channel's conversion flag, with the form's
 * suppressEvents flag set only around that call.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlagToggleListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	FlagToggleListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		form.suppressEvents = true;
		form.channel.setConversionEnabled(form.conversionEnabledCheck.getSelection());
		form.suppressEvents = false;
	}
}
