/*
 * Repaints the meter panel whenever it is resized, so the gauge image is rebuilt at the new size.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ControlResizeListener extends ControlAdapter {
	final SwtMeterPanel panel;

	ControlResizeListener(SwtMeterPanel panel) {
		this.panel = panel;
	}

	public void controlResized(ControlEvent arg0) {
		panel.paintMeter();
	}
}
