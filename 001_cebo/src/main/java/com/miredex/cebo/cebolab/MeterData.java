/*
 * An immutable value holding what MeterCanvas draws: a colour, four corner texts and a bar
 * fraction. Every field is final and set once in the constructor, so a changed reading needs a new
 * instance.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.RgbColor;

/**
 * Meter data.
 *
 */
final class MeterData {
    /**
     * MeterCanvas builds its background, frame and text colours from this one colour.
     */
    private final RgbColor color;

    public RgbColor getColor() {
        return color;
    }

    private final String topLeftText;
    private final String topRightText;
    private final String bottomLeftText;
    private final String bottomRightText;
    /**
     * MeterCanvas reads 0 to 1 as the filled share of the bar. Values outside that range make the
     * full bar blink.
     */
    private final float  fraction;

    public String getTopLeftText() {
        return topLeftText;
    }

    public String getTopRightText() {
        return topRightText;
    }

    public String getBottomLeftText() {
        return bottomLeftText;
    }

    public String getBottomRightText() {
        return bottomRightText;
    }

    public float getFraction() {
        return fraction;
    }

    MeterData(RgbColor color, String topLeftText, String topRightText, String bottomLeftText, String bottomRightText, float fraction)  {
      this.color = color;
      this.topLeftText = topLeftText;
      this.topRightText = topRightText;
      this.bottomLeftText = bottomLeftText;
      this.bottomRightText = bottomRightText;
      this.fraction = fraction;
    }
}
