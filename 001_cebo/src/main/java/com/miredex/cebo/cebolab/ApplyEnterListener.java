/*
 * Pressing Enter in the offset field fires default selection, which commits the form's offset
 * value.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyEnterListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	ApplyEnterListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
		form.commitOffset();
	}
}
