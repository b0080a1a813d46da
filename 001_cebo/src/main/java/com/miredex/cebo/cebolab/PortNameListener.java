/*
 * Writes a text field back into the port when the field loses focus or Enter is pressed. Both
 * paths go through commit, which raises the panel's updating flag so the name event does not reset
 * the field being typed in.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Commits a name field on focus loss or Enter: the port name for index -1, else the pin's name.
 */
class PortNameListener extends SelectionAdapter implements FocusListener {
	final DigitalPortConfigPanel form;
	private final int index;
	private final Text text;

	PortNameListener(DigitalPortConfigPanel form, int index, Text text) {
		this.form = form;
		this.index = index;
		this.text = text;
	}

	private void commit() {
		form.updating = true;
		// A negative index names the port itself; 0 and above address that pin.
		if (index < 0)
			form.port.setName(text.getText());
		else
			form.port.setPinName(index, text.getText());
		form.updating = false;
	}

	public void focusGained(FocusEvent arg0) {
	}

	public void focusLost(FocusEvent arg0) {
		commit();
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
		commit();
	}
}
