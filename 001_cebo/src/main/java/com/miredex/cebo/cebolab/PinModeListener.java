package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sets the mode of one pin from its combo, e.g. I/O or counter.
 */
class PinModeListener extends SelectionAdapter {
	final DigitalPortConfigPanel owner;
	private final int index;

	PinModeListener(DigitalPortConfigPanel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void widgetSelected(SelectionEvent arg0) {
		owner.updating = true;
		owner.port.setPinMode(index, owner.modeCombos[index].getSelectionIndex());
		owner.updating = false;
	}
}
