package com.miredex.cebo.cebolab.utils;

/**
 * A colour as red, green and blue components (0 to 255), independent of any SWT display.
 */
public final class RgbColor {
	private final int red;
	private final int green;
	private final int blue;

	public RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
