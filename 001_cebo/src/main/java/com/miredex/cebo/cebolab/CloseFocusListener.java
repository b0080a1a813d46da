/*
 * Losing focus commits the inter-channel delay too, so either way of finishing an edit applies it.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class CloseFocusListener extends FocusAdapter {
	final AnalogInConfigPanel form;

	CloseFocusListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void focusLost(FocusEvent evt) {
		form.commitInterChannelDelay();
	}
}
