/*
 * Losing focus commits the offset too, so either way of finishing an edit applies it.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ApplyFocusListener extends FocusAdapter {
	final AnalogInConfigPanel form;

	ApplyFocusListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void focusLost(FocusEvent evt) {
		form.commitOffset();
	}
}
