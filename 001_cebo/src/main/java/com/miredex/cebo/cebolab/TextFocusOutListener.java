/*
 * On focus loss, copies the conversion unit text to the channel, with suppressEvents raised only
 * around the setter.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class TextFocusOutListener extends FocusAdapter {
	final AnalogInConfigPanel form;

	TextFocusOutListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void focusLost(FocusEvent evt) {
		form.suppressEvents = true;
		form.channel.setConversionUnit(form.conversionUnitText.getText());
		form.suppressEvents = false;
	}
}
