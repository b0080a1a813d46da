/*
 * Losing focus commits the scale too, so either way of finishing an edit applies it.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ResetFocusListener extends FocusAdapter {
	final AnalogInConfigPanel form;

	ResetFocusListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void focusLost(FocusEvent evt) {
		form.commitScale();
	}
}
