/*
 * Re-evaluates the identify button on every table selection change, so its enabled state tracks
 * the current row.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

	class DeviceSelectionListener extends SelectionAdapter {
		private final DeviceBrowserDialog owner;

		DeviceSelectionListener(DeviceBrowserDialog owner) {
			this.owner = owner;
		}

		public void widgetSelected(SelectionEvent e) {
			owner.updateIdentifyButton();
		}
	}
