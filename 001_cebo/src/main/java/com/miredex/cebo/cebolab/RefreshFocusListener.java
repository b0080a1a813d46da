/*
 * Losing focus commits the baseline too, so either way of finishing an edit applies it.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class RefreshFocusListener extends FocusAdapter {
	final AnalogInConfigPanel form;

	RefreshFocusListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void focusLost(FocusEvent evt) {
		form.commitBaseline();
	}
}
