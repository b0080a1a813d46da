package com.miredex.cebo.cebolab.device.emulator;

import com.miredex.cebo.cebolab.api.AnalogInputConfig;
import com.miredex.cebo.cebolab.api.AnalogInputType;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.AppConfig;

import java.util.Arrays;
import java.util.List;

/**
 * EmulatedDevice creates these in groups of three: two single-ended inputs, then one differential
 * input.
 */
class EmulatedAnalogInput implements AnalogInputConfig {
	private final EmulatedDevice device;
	private final AnalogInputType coupling;
	private final String displayName;
	private boolean enabled;
	private float value = 0f;
	private int rangeIndex = 0;
	private final String channelId;

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setInverted(boolean invert) {
		// do nothing
	}

	/**
	 * Always false; the stored enabled state is reported by isClamped.
	 */
	public boolean isEnabled() {
		return false;
	}

	public float getScale() {
		return value;
	}

	/**
	 * Magnitudes of at least 1 are shown in volts, smaller ones in millivolts. For example, 0.25
	 * is formatted as 250 followed by " mV".
	 */
	public String formatValue(float value) {
		if (value >= 1f || value <= -1f) {
			return AppConfig.getInstance().formatFloat(value) + " V";
		}
		return AppConfig.getInstance().formatFloat(value * 1000f) + " mV";
	}

	public AnalogInputType getType() {
		return coupling;
	}

	public String getLabel() {
		return displayName;
	}

	/**
	 * The device changes the enabled state of all three inputs in this input's group.
	 */
	public void setAutoRange(boolean autoRange) {
		device.updatePair(this, autoRange);
	}

	public boolean isClamped() {
		return enabled;
	}

	public String getUnit() {
		return channelId;
	}

	/**
	 * Ignored while the device has an error. The stored index selects the case in getMinValue and
	 * getMaxValue.
	 */
	public void setChannel(int channel) {
		if (device.hasError()) {
			return;
		}
		rangeIndex = channel;
	}

	public boolean isDifferential() {
		return true;
	}

	public void setRange(int range) {
		// do nothing
	}

	/**
	 * Scales 0 to 3 map to 11 to 14; any other scale gives 11.
	 */
	public int readSample(int scale) {
		switch (scale) {
		case 0:
			return 11;
		case 1:
			return 12;
		case 2:
			return 13;
		case 3:
			return 14;
		default:
			return 11;
		}
	}

	public int getResolution() {
		return 11;
	}

	public int getSampleCount() {
		return 0;
	}

	/**
	 * List order matches rangeIndex 0 to 3.
	 */
	public List getSamples() {
		return Arrays.asList(new String[] { "± 10 V", "± 1 V", "± 100 mV", "± 10 mV" });
	}

	/**
	 * A rangeIndex outside 0 to 3 throws a RuntimeException here and in getMaxValue.
	 */
	public float getMinValue() {
		switch (rangeIndex) {
		case 0:
			return 20f;
		case 1:
			return 2f;
		case 2:
			return 0.2f;
		case 3:
			return 0.02f;
		}

		throw new RuntimeException(Messages.getMessage("AnalogInput.6"));
	}

	public float getMaxValue() {
		switch (rangeIndex) {
		case 0:
			return -10f;
		case 1:
			return -1f;
		case 2:
			return -0.1f;
		case 3:
			return -0.01f;
		}

		throw new RuntimeException(Messages.getMessage("AnalogInput.6"));
	}

	public EmulatedAnalogInput(EmulatedDevice device, AnalogInputType coupling, boolean enabled, String displayName,
			String channelId) {
		this.device = device;
		this.coupling = coupling;
		this.enabled = enabled;
		this.displayName = displayName;
		this.channelId = channelId;
	}
}
