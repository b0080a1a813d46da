package com.miredex.cebo.cebomsr;

/**
 * One input or output range: its library id, its limits in volts and its default inter-channel
 * delay in microseconds.
 */
public final class RangeInfo {
	private final int id;
	private final float min;
	private final float max;
	private final int delay;

	RangeInfo(final int id, final float min, final float max, final int delay) {
		this.id = id;
		this.min = min;
		this.max = max;
		this.delay = delay;
	}

	int getId() {
		return id;
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	int getDelay() {
		return delay;
	}
}
