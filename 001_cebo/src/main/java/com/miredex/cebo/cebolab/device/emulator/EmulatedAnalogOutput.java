/*
 * Emulated analog output that reports -10 to 10 as its bounds, keeps only its name and discards
 * every value written.
 */
package com.miredex.cebo.cebolab.device.emulator;

import com.miredex.cebo.cebolab.api.FloatSetting;

class EmulatedAnalogOutput implements FloatSetting {
	private final String label;

	public float getMinimum() {
		return -10f;
	}

	public float getMaximum() {
		return 10f;
	}

	public void setValue( float value ) {
		// do nothing
	}

	public String getName() {
		return label;
	}

	public EmulatedAnalogOutput( String label ) {
		this.label = label;
	}

}
