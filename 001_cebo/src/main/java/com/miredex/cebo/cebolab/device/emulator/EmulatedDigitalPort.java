/*
 * Emulated digital I/O port that names its pins from a device-wide offset and ignores writes; mask
 * and value writes check the device's error state first.
 */
package com.miredex.cebo.cebolab.device.emulator;

import com.miredex.cebo.cebolab.api.ChannelSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A digital port that stores no pin state; setters have no effect and getPinModeCount always returns 1.
 */
class EmulatedDigitalPort implements ChannelSettings {
	private final EmulatedDevice device;
	private final int width;
	private int state = 0;
	private final String portName;
	private List<String> lines = new ArrayList<>();

	public void setEnabled( boolean enabled ) {
		// do nothing
	}

	public void setOutputEnableMask(int mask) {
		if (device.hasError()) {
			return;
		}
		// do nothing
	}

	public void writeValue(int value) {
		if (device.hasError()) {
			return;
		}
		// do nothing
	}

	/**
	 * state is never changed after construction, so this returns 0.
	 */
	public int getValue() {
		return state;
	}

	public int getPinCount() {
		return width;
	}

	public String getName() {
		return portName;
	}

	/**
	 * Indices outside 0 to width-1 make List.get throw IndexOutOfBoundsException.
	 */
	public String getPinName(int idx) {
		return lines.get(idx);
	}

	public int getPinModeCount(int idx) {
		return 1;
	}

	public String getPinModeName(int cnt, int idx) {
		return "I/O";
	}
	
	public void setPinMode(int cnt, int idx) {
		// do nothing
	}

	public EmulatedDigitalPort(EmulatedDevice device, int offset, int width, String portName) {
		this.device = device;
		this.width = width;
		this.portName = portName;
		// Pin names continue the device-wide numbering; e.g. offset 8 and width 8 give IO-8 to
		// IO-15.
		for( int i = 0; i < width; i++ ) {
			lines.add( String.format( "IO-%d", offset + i ));
		}
	}
}
