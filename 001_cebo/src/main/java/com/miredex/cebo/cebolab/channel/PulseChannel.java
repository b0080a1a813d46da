package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.StatefulItem;
import com.miredex.cebo.cebomsr.Counter;
import com.miredex.cebo.cebomsr.DeviceType;

/**
 * Wraps one counter. count holds the last counter value copied in by poll.
 */
public class PulseChannel implements StatefulItem {
	private final MeasurementDevice owner;
	private final Counter pulseInfo;
	private long count = 0;

	public PulseChannel(MeasurementDevice owner, Counter pulseInfo) {
		this.owner = owner;
		this.pulseInfo = pulseInfo;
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
		owner.applyPulseSetting(pulseInfo, state);
	}

	@Override
	public void reset() {
		owner.zeroPulseSetting(pulseInfo);
	}

	@Override
	public String getName() {
		return pulseInfo.getName();
	}

	@Override
	public long getCount() {
		// 0 until the first frame has been read.
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
