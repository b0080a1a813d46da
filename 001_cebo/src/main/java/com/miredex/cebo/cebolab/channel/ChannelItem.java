/*
 * Presents one hardware analog input to the UI. MeasurementDevice.poll pushes samples in through
 * addSample, getValue returns their running mean, and the formatting methods turn values and
 * ranges into volt or millivolt text. Range and inter-channel-delay changes go to the hardware
 * input, but guarded calls return early once the owning device holds an error, and an IOException
 * is stored on the device instead of being thrown. Selection goes through the device, so on CeboLC
 * the pair rules can update sibling items.
 */
package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.AnalogInputConfig;
import com.miredex.cebo.cebolab.api.AnalogInputType;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebomsr.AnalogInput;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.RangeInfo;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ChannelItem implements AnalogInputConfig {
	/**
	 * Owning device. It holds the error state shared by all of its items and applies the selection
	 * rules in applySelection.
	 */
	private final MeasurementDevice device;

	private final String label;
	private final AnalogInputType coupling;
	private final AnalogInput rawChannel;
	private final boolean available;
	private final boolean delaySupported;
	/**
	 * Written by setSelected, which MeasurementDevice.applySelection calls for this item and, on
	 * CeboLC, for the other two items of its pair.
	 */
	private boolean selected;
	/**
	 * Rolling sample buffer with the oldest value at the head. Only addSample fills it, and
	 * getValue reads it.
	 */
	private final Deque<Float> history = new ArrayDeque<Float>();
	/**
	 * Range position last set by setRangeIndex. setInterChannelDelay and the range getters read it.
	 */
	private int rangeIndex = 0;

	private final Logger log;

	{
		log = LoggerFactory.getLogger(getClass());
	}

	public ChannelItem(MeasurementDevice device, AnalogInput rawChannel, AnalogInputType coupling, boolean selected,
			String label, boolean delaySupported, boolean available) {
		this.device = device;
		this.rawChannel = rawChannel;
		this.coupling = coupling;
		this.selected = selected;
		this.label = label;
		this.delaySupported = delaySupported;
		this.available = available;
	}

	/**
	 * Mittelt die letzten Werte
	 */
	@Override
	public float getValue() {
		// Sums in double and divides by the current count, so 32 buffered values give their mean.
		// Before any sample arrives the division is 0/0 and the result is NaN.
		double d = 0;
		for (float value : history) {
			d += value;
		}
		return (float) (d / history.size());
	}

	@Override
	public String formatValue(float f) {
		// On CeboLC, values below 1 V in magnitude are scaled to millivolts: 0.25 becomes 250 with
		// 4 digits and " mV", while 1.0 or 1.5 stay in volts with 6 digits. CeboStick always uses
		// volts with 4 digits, and any other device type throws.
		if (device.getMsr().getDeviceType() == DeviceType.CeboLC) {
			if (f >= 1.0f || f <= -1.0f) {
				return AppConfig.getInstance().formatFloatDigits(f, 6) + " V";
			} else {
				return AppConfig.getInstance().formatFloatDigits(f * 1000, 4) + " mV";
			}
		} else if (device.getMsr().getDeviceType() == DeviceType.CeboStick) {
			return AppConfig.getInstance().formatFloatDigits(f, 4) + " V";
		}
		throw new RuntimeException("No implemented.");
	}

	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public AnalogInputType getType() {
		return this.coupling;
	}

	@Override
	public void setActive(boolean active) {
		// Routed through the device instead of setting selected directly, so on CeboLC the sibling
		// items of the pair change in the same call.
		device.applySelection(this, active);
	}

	@Override
	public boolean isActive() {
		return this.selected;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public String getInputName() {
		return this.rawChannel.getName();
	}

	@Override
	public void setRangeIndex(int rangeIndex) {
		if (device.hasError()) {
			return;
		}
		try {
			// Stored before the hardware call, so setInterChannelDelay uses this position even if
			// the call fails. An out-of-range index throws uncaught after the store.
			this.rangeIndex = rangeIndex;
			log.debug("Set range with default icd to {}", rangeIndex);
			this.rawChannel.setRange(rawChannel.getRanges().get(rangeIndex));
		} catch (IOException e) {
			device.setError(e);
		}
	}

	@Override
	public boolean hasInterChannelDelay() {
		return this.delaySupported;
	}

	@Override
	public boolean isEnabled() {
		return this.available;
	}

	@Override
	public void setInterChannelDelay(int icd) {
		if (device.hasError()) {
			return;
		}
		try {
			log.debug("Set range with icd {} to {}", icd, rangeIndex);
			// Reapplies the range last stored by setRangeIndex together with the new delay, so the
			// range change has to come before the delay that belongs to it.
			this.rawChannel.applyRange(rawChannel.getRanges().get(rangeIndex), icd);
		} catch (IOException e) {
			device.setError(e);
		}
	}

	@Override
	public int getDefaultDelay(int rangeIndex) {
		if (device.hasError()) {
			return -1;
		}
		try {
			// Looks up the range by the rangeIndex argument, not the stored field. A result of -1
			// means either an earlier device error or a failure here.
			return rawChannel.getDelayOf(rawChannel.getRanges().get(rangeIndex));
		} catch (IOException e) {
			device.setError(e);
			return -1;
		}
	}

	@Override
	public int getMinDelay() {
		if (device.hasError()) {
			return -1;
		}
		return rawChannel.getMinDelay();
	}

	@Override
	public List getRangeNames() {
		List<String> result = new ArrayList<String>();
		for (RangeInfo range : rawChannel.getRanges()) {
			// Symmetric ranges such as -10 to 10 become "± " plus the formatted maximum. Every
			// other range is labelled from 0 to its maximum.
			if (-range.getMin() == range.getMax()) {
				result.add(String.format("± %s", (formatRange(range.getMax()))));
			} else {
				result.add(String.format("0 - %s", (formatRange(range.getMax()))));
			}
		}
		return result;
	}

	public String formatRange(float f) {
		// Uses one decimal. Magnitudes below 1 are shown in millivolts, so 0.5 becomes 500 with "
		// mV".
		if (f >= 1.0f || f <= -1.0f) {
			return AppConfig.getInstance().formatFloatDigits(f, 1) + " V";
		} else {
			return AppConfig.getInstance().formatFloatDigits(f * 1000, 1) + " mV";
		}
	}

	@Override
	public int getDefaultRangeIndex() {
		return 0;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public float getRangeSpan() {
		return rawChannel.getRanges().get(rangeIndex).getMax() - rawChannel.getRanges().get(rangeIndex).getMin();
	}

	@Override
	public float getRangeMin() {
		return rawChannel.getRanges().get(rangeIndex).getMin();
	}

	/**
	 * Setzt ein neue Messung
	 * 
	 * @param newSample
	 *            Float
	 */
	void addSample(float newSample) {
		history.add(newSample);
		// The 33rd sample removes the oldest one, so getValue averages at most 32.
		if (history.size() > 32) {
			history.pop();
		}
	}
}
