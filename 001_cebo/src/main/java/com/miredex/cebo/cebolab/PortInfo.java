/*
 * Snapshot of one digital port as IoPortWidget draws it: colour, title, pin names, value and
 * direction mask. All fields are final and set once in the constructor, but the pin-name array is
 * stored and returned by reference.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.RgbColor;

final class PortInfo {
    private final RgbColor color;
    private final String label;
    private final String[] pinNames;
    private final int value;
    private final int direction;

    public RgbColor getColor() {
        return this.color;
    }

    public String getLabel() {
        return this.label;
    }

    public String[] getPinNames() {
        return this.pinNames;
    }

    public int getValue() {
        return this.value;
    }

    public int getDirection() {
        return this.direction;
    }

    PortInfo(final RgbColor color, final String label, final String[] pinNames, final int value, final int direction) {
        this.color = color;
        this.label = label;
        this.pinNames = pinNames;
        this.value = value;
        this.direction = direction;
    }
}
