package com.miredex.cebo.cebomsr;

/**
 * Values for {@link Device#writeFrame(OutputFrame)}, indexed by the device-wide number of the
 * analog output or digital port.
 */
public final class OutputFrame {
	private final float[] analogValues;
	private final int[] digitalValues;

	OutputFrame(final int analogCount, final int digitalCount) {
		analogValues = new float[analogCount];
		digitalValues = new int[digitalCount];
	}

	public void setAnalogOutput(final int index, final float value) {
		analogValues[index] = value;
	}

	public void setDigitalPort(final int index, final int value) {
		digitalValues[index] = value;
	}

	float[] getAnalogValues() {
		return analogValues;
	}

	int[] getDigitalValues() {
		return digitalValues;
	}
}
