/*
 * On Enter, copies the name text into the channel's name, with suppressEvents raised only around
 * the setter call.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TextSetEnterListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	TextSetEnterListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
		form.suppressEvents = true;
		form.channel.setName(form.nameText.getText());
		form.suppressEvents = false;
	}
}
