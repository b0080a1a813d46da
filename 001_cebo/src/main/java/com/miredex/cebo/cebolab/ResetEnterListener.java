/*
 * Pressing Enter in the scale field fires default selection, which commits the form's scale value.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetEnterListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	ResetEnterListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
		form.commitScale();
	}
}
