/*
 * Exposes one analog output as a float setting with fixed bounds of -10 and 10. setValue writes
 * straight to the output unless the owning device already holds an error, and it stores any
 * IOException on the device instead of throwing.
 */
package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.FloatSetting;
import com.miredex.cebo.cebomsr.AnalogOutput;

import java.io.IOException;

/**
 * -10 bis + 10 V
 */
class VoltageRangeControl implements FloatSetting {
	private final MeasurementDevice owner;
	private final AnalogOutput output;

	public VoltageRangeControl(MeasurementDevice device, AnalogOutput output) {
		this.owner = device;
		this.output = output;
	}

	@Override
	public String getName() {
		return output.getName();
	}

	@Override
	public float getMinimum() {
		return -10;
	}

	@Override
	public float getMaximum() {
		return 10;
	}

	@Override
	public void setValue(float value) {
		if (owner.hasError()) {
			return;
		}
		try {
			this.output.write(value);
		} catch (IOException e) {
			owner.setError(e);
		}
	}
}
