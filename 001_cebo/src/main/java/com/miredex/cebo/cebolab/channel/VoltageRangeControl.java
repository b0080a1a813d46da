package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.FloatSetting;
import com.miredex.cebo.cebomsr.AnalogOutput;

import java.io.IOException;

/**
 * -10 bis + 10 V
 */
class VoltageRangeControl implements FloatSetting {
	private final MeasurementDevice owner;
	private final AnalogOutput sensor;

	public VoltageRangeControl(MeasurementDevice device, AnalogOutput sensor) {
		this.owner = device;
		this.sensor = sensor;
	}

	@Override
	public String getName() {
		return sensor.getName();
	}

	@Override
	public float getMinimum() {
		// Fixed bounds of -10 to +10 V, independent of the ranges the output reports.
		return -10;
	}

	@Override
	public float getMaximum() {
		return 10;
	}

	@Override
	public void setValue(float value) {
		// Writes are dropped while the device holds an error. A failed write puts the device into
		// error.
		if (owner.hasError()) {
			return;
		}
		try {
			this.sensor.write(value);
		} catch (IOException e) {
			owner.setError(e);
		}
	}
}
