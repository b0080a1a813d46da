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
	private boolean selected;
	private float value = 0f;
	private int rangeIndex = 0;
	private final String channelId;

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setEnabled(boolean enabled) {
		// do nothing
	}

	/**
	 * Always false; the stored selection is reported by isActive.
	 */
	public boolean isEnabled() {
		return false;
	}

	public float getValue() {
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
	 * The device changes the selection of all three inputs in this input's group.
	 */
	public void setActive(boolean active) {
		device.updatePair(this, active);
	}

	public boolean isActive() {
		return selected;
	}

	public String getInputName() {
		return channelId;
	}

	/**
	 * Ignored while the device has an error. The stored index selects the case in getRangeSpan and
	 * getRangeMin.
	 */
	public void setRangeIndex(int rangeIndex) {
		if (device.hasError()) {
			return;
		}
		this.rangeIndex = rangeIndex;
	}

	public boolean hasInterChannelDelay() {
		return true;
	}

	public void setInterChannelDelay(int interChannelDelay) {
		// do nothing
	}

	/**
	 * Range indices 0 to 3 give delays 11 to 14; any other index gives 11.
	 */
	public int getDefaultDelay(int rangeIndex) {
		switch (rangeIndex) {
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

	public int getMinDelay() {
		return 11;
	}

	public int getDefaultRangeIndex() {
		return 0;
	}

	/**
	 * List order matches rangeIndex 0 to 3.
	 */
	public List getRangeNames() {
		return Arrays.asList(new String[] { "± 10 V", "± 1 V", "± 100 mV", "± 10 mV" });
	}

	/**
	 * A rangeIndex outside 0 to 3 throws a RuntimeException here and in getRangeMin.
	 */
	public float getRangeSpan() {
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

	public float getRangeMin() {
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

	public EmulatedAnalogInput(EmulatedDevice device, AnalogInputType coupling, boolean selected, String displayName,
			String channelId) {
		this.device = device;
		this.coupling = coupling;
		this.selected = selected;
		this.displayName = displayName;
		this.channelId = channelId;
	}
}
