/*
 * Ties one checkbox to one bit of the owner's port: on selection, the checkbox state sets the
 * visibility bit at this index, with the owner's updating flag raised only during the call.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class CheckboxSelectionListener extends SelectionAdapter {
	final DigitalPortConfigPanel owner;

	private final int index;

	private final Button checkbox;

	CheckboxSelectionListener(DigitalPortConfigPanel owner, int index, Button checkbox) {
		this.owner = owner;
		this.index = index;
		this.checkbox = checkbox;
	}

	public void widgetSelected(SelectionEvent arg0) {
		// apply settings
		owner.updating = true;
		owner.port.setVisibilityBit(index, checkbox.getSelection());
		owner.updating = false;
	}
}
