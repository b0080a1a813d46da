package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Starts or stops counting according to the selection state of enableButton.
 */
class SelectionForwardListener extends SelectionAdapter {
	private final CounterPanel owner;

	SelectionForwardListener(CounterPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.counter.setRunning(owner.enableButton.getSelection());
	}
}
