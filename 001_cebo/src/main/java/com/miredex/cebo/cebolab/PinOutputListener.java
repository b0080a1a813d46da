/*
 * Copies one pin's output checkbox into the port's mask bit. It raises the panel's updating flag
 * around the call, so the resulting mask event does not rewrite the checkboxes.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Writes one output-enable bit of the owner's port from its checkbox.
 */
class PinOutputListener extends SelectionAdapter {
	final DigitalPortConfigPanel owner;
	private final int index;

	PinOutputListener(DigitalPortConfigPanel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void widgetSelected(SelectionEvent arg0) {
		owner.updating = true;
		owner.port.setMaskBit(index, owner.outputChecks[index].getSelection());
		owner.updating = false;
	}
}
