/*
 * On selection, clears the count of the owning CounterPanel's counter and touches nothing else.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionActionListener extends SelectionAdapter {
	private final CounterPanel owner;

	SelectionActionListener(CounterPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.counter.clearCount();
	}
}
