/*
 * On focus loss, copies the name text into the channel's name, with suppressEvents raised only
 * around the setter.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class TextSetFocusListener extends FocusAdapter {
	final AnalogInConfigPanel form;

	TextSetFocusListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void focusLost(FocusEvent arg0) {
		form.suppressEvents = true;
		form.channel.setName(form.nameText.getText());
		form.suppressEvents = false;
	}
}
