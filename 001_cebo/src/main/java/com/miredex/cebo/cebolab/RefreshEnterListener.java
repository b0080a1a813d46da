/*
 * Pressing Enter in the baseline field fires default selection, which commits the form's baseline
 * value.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshEnterListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	RefreshEnterListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
		form.commitBaseline();
	}
}
