/*
 * Exposes one hardware counter to the UI. setRunning and reset go through the owning device, which
 * skips them once an error is stored and records any IOException. getCount returns whatever
 * setCount last stored. On CeboStick, CounterChannel.setPinMode starts and stops the first
 * instance.
 */
package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.StatefulItem;
import com.miredex.cebo.cebomsr.Counter;
import com.miredex.cebo.cebomsr.DeviceType;

/**
 * Wraps one counter. count holds the last counter value copied in by poll.
 */
public class PulseChannel implements StatefulItem {
	private final MeasurementDevice owner;
	private final Counter counter;
	private long count = 0;

	public PulseChannel(MeasurementDevice owner, Counter counter) {
		this.owner = owner;
		this.counter = counter;
	}

	@Override
	public boolean isSwitchable() {
		// Switchable only on CEBO_LC.
		if (owner.getMsr().getDeviceType() == DeviceType.CeboLC) {
			return true;
		}
		return false;
	}

	@Override
	public void setRunning(boolean state) {
		owner.applyPulseSetting(counter, state);
	}

	@Override
	public void reset() {
		owner.zeroPulseSetting(counter);
	}

	@Override
	public String getName() {
		return counter.getName();
	}

	@Override
	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
