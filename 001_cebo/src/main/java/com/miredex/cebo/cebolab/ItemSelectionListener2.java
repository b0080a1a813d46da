/*
 * On combo selection, sets the channel's inter-channel delay to the channel's default delay for
 * the selected range index.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ItemSelectionListener2 extends SelectionAdapter {
	final AnalogInConfigPanel form;

	ItemSelectionListener2(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent arg0) {
		form.channel.setInterChannelDelay(form.channel.getDefaultDelay(form.rangeCombo.getSelectionIndex()));
	}
}
