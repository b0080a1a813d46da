package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Turns the row's check boxes into a port value and writes it.
 */
class PortMaskListener extends SelectionAdapter {

	final DigitalPortRow row;
	
	PortMaskListener(DigitalPortRow row) {
		this.row = row;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Pause the bean updater
		row.updating = true;
		// Only enabled, checked boxes set their bit. Boxes 0 and 3 checked give 1 + 8 = 9.
		int value = 0;
		// Create a mask from the existing buttons
		for (int i = 0; i < 8; i++) {	
			Button button = row.buttons.get(i);
			if (button.isEnabled() && button.getSelection())
				value |= 1 << i;
		}
		// Write the new value to the port
		row.port.setValue(value );
		// Cleared only after setValue returns, so events raised during the write are ignored.
		row.updating = false;
	}
}
