/*
 * Applies the range combo's selected index to the channel, then shows the channel's current
 * inter-channel delay in the delay field. Both steps run with suppressEvents raised.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IndexSelectionListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	IndexSelectionListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent arg0) {
		form.suppressEvents = true;
		form.channel.setRangeIndex(form.rangeCombo.getSelectionIndex());
		// Skipped when the form has no delay field.
		if (form.interChannelDelayText != null) {
			form.interChannelDelayText.setText(Integer.toString(form.channel.getInterChannelDelay()));
		}
		form.suppressEvents = false;
	}
}
