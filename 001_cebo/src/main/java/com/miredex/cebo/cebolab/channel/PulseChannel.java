package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.StatefulItem;
import com.miredex.cebo.cebomsr.Counter;
import com.miredex.cebo.cebomsr.DeviceType;

/**
 * Wraps one counter. timestamp holds the last counter value copied in by poll.
 */
public class PulseChannel implements StatefulItem {
	private final MeasurementDevice owner;
	private final Counter pulseInfo;
	private long timestamp = 0;

	public PulseChannel(MeasurementDevice owner, Counter pulseInfo) {
		this.owner = owner;
		this.pulseInfo = pulseInfo;
	}

	@Override
	public boolean isReady() {
		// Reports ready only on CEBO_LC.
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
	public String getStatus() {
		return pulseInfo.getName();
	}

	@Override
	public long getElapsedTime() {
		// 0 until the first frame has been read.
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
