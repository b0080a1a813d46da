package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.RgbColor;

/**
 * Represents the displayed state of a meter at some instant in time, including the
 * fraction of the meter face that should be filled (used to emulate a gauge). 
 */
final class MeterReading {
	/**
	 * Returns the accent color associated with the meter.
	 */
	public RgbColor getColor() {
		return color;
	}

	/**
	 * Returns the title of the meter.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the displayed value of the meter.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the small label drawn on the left side of the meter.
	 */
	public String getLow() {
		return low;
	}

	/**
	 * Returns the small label drawn on the right side of the meter.
	 */
	public String getHigh() {
		return high;
	}

	/**
	 * Returns the fraction of the meter face that should be discolored.
	 */
	public float getFraction() {
		return fraction;
	}

	private final RgbColor color;

	private final String title;

	private final String value;

	private final String low;

	private final String high;

	/**
	 * Not clamped: below 0 or above 1 makes the SWT meter flash a full bar.
	 */
	private final float fraction;

	/**
	 * Constructs a meter reading from the given data.
	 */
	MeterReading(RgbColor c, String t, String v, String l, String h, float f) {
		this.color = c;
		this.title = t;
		this.value = v;
		this.low = l;
		this.high = h;
		this.fraction = f;
	}
}
