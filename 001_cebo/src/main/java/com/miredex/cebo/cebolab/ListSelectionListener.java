/*
 * Passes the volt-per-division combo's selected index to the channel's logic analyzer setting,
 * with suppressEvents raised only around the call.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ListSelectionListener extends SelectionAdapter {
	final AnalogInConfigPanel form;

	ListSelectionListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent arg0) {
		form.suppressEvents = true;
		form.channel.setLogicAnalyzerVoltPerDiv(form.voltPerDivCombo.getSelectionIndex());
		form.suppressEvents = false;
	}
}
