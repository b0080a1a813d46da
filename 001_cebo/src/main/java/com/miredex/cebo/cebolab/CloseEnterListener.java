/*
 * Pressing Enter in the delay field fires default selection, which commits the form's
 * inter-channel delay.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseEnterListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	CloseEnterListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
		form.commitInterChannelDelay();
	}
}
