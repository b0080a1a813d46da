/*
 * When the meter panel is disposed, stops it from receiving channel events and frees its paint
 * buffer, then clears the field so it is not reused.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeUnregisterListener implements DisposeListener {
	final SwtMeterPanel panel;

	DisposeUnregisterListener(SwtMeterPanel panel) {
		this.panel = panel;
	}

	public void widgetDisposed(DisposeEvent evt) {
		panel.channel.removeListener(panel);
		if (panel.buffer != null) {
			panel.buffer.dispose();
			panel.buffer = null;
		}
	}
}
