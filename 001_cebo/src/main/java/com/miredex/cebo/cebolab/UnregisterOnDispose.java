/*
 * When the form is disposed, removes it from the channel's listeners and disposes its image cache.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class UnregisterOnDispose implements DisposeListener {
	final AnalogInConfigPanel form;

	UnregisterOnDispose(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void widgetDisposed(DisposeEvent arg0) {
		form.channel.removeListener(form);
		form.imageCache.dispose();
	}
}
