package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class PortConfigDisposeListener implements DisposeListener {
	final DigitalPortConfigPanel form;

	PortConfigDisposeListener(DigitalPortConfigPanel form) {
		this.form = form;
	}

	/**
	 * Detaches the form from its port and disposes its image cache.
	 */
	public void widgetDisposed(DisposeEvent arg0) {
		form.port.removeListener(form);
		form.imageCache.dispose();
	}
}
