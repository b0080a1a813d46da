package com.miredex.cebo.cebomsr;

/**
 * One frame of input values, a view on buffers that may hold several frames. Each getter takes
 * the device-wide number of the input; every frame holds all inputs of the device, the triggers
 * last (no caller reads them yet).
 */
public final class InputFrame {
	private final float[] analogValues;
	private final int[] digitalValues;
	private final int singleEndedOffset, singleEndedCount;
	private final int differentialOffset, differentialCount;
	private final int digitalPortOffset, digitalPortCount;
	private final int counterOffset, counterCount;

	InputFrame(final float[] analogValues, final int[] digitalValues, final int singleEndedOffset, final int singleEndedCount, final int differentialOffset,
			final int differentialCount, final int digitalPortOffset, final int digitalPortCount, final int counterOffset, final int counterCount,
			final int triggerOffset, final int triggerCount) {
		this.analogValues = analogValues;
		this.digitalValues = digitalValues;
		this.singleEndedOffset = singleEndedOffset;
		this.singleEndedCount = singleEndedCount;
		this.differentialOffset = differentialOffset;
		this.differentialCount = differentialCount;
		this.digitalPortOffset = digitalPortOffset;
		this.digitalPortCount = digitalPortCount;
		this.counterOffset = counterOffset;
		this.counterCount = counterCount;
	}

	private static int checkIndex(final int index, final int count) {
		if (index < 0 || index >= count)
			throw new IndexOutOfBoundsException("Index " + index + " outside 0.." + (count - 1));
		return index;
	}

	public float getSingleEnded(final int index) {
		return analogValues[singleEndedOffset + checkIndex(index, singleEndedCount)];
	}

	public float getDifferential(final int index) {
		return analogValues[differentialOffset + checkIndex(index, differentialCount)];
	}

	public int getDigitalPort(final int index) {
		return digitalValues[digitalPortOffset + checkIndex(index, digitalPortCount)];
	}

	public long getCounter(final int index) {
		return digitalValues[counterOffset + checkIndex(index, counterCount)] & 0xFFFFFFFFL;
	}
}
