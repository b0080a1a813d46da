/*
 * On Enter, copies the conversion unit text to the channel with suppressEvents raised around the
 * setter; TextFocusOutListener does the same on focus loss.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TextEnterListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	TextEnterListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
		form.suppressEvents = true;
		form.channel.setConversionUnit(form.conversionUnitText.getText());
		form.suppressEvents = false;
	}
}
