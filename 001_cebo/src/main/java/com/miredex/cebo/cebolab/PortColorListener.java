package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.RgbColor;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class PortColorListener extends MouseAdapter {
	final DigitalPortConfigPanel form;

	PortColorListener(DigitalPortConfigPanel form) {
		this.form = form;
	}

	/**
	 * Opens a color chooser seeded with the port color; the port's color event updates the swatch.
	 */
	public void mouseDown(MouseEvent evt) {
		RgbColor color = com.miredex.cebo.cebolab.utils.Utils.chooseColor(form.getShell(), form.port.getColor());
		if (color != null) {
			form.port.setColor(color);
		}
	}
}
