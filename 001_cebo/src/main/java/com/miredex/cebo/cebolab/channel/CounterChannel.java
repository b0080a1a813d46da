package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.ChannelSettings;
import com.miredex.cebo.cebolab.api.StatefulItem;
import com.miredex.cebo.cebomsr.DigitalPort;
import com.miredex.cebo.cebomsr.DeviceType;

import java.io.IOException;

/**
 * Wraps one digital port. value holds the last port value copied in by poll and is returned by
 * getValue.
 */
class CounterChannel implements ChannelSettings {
	private final MeasurementDevice owner;
	private final DigitalPort port;
	private int value = 0;

	public CounterChannel(MeasurementDevice owner, DigitalPort port) {
		this.owner = owner;
		this.port = port;
	}

	@Override
	public String getName() {
		return port.getPeripheralName();
	}

	@Override
	public void setOutputEnableMask(int mask) {
		if (owner.hasError()) {
			return;
		}
		try {
			port.setOutputEnableMask(mask);
		} catch (IOException e) {
			owner.setError(e);
		}
	}

	@Override
	public void writeValue(int value) {
		if (owner.hasError()) {
			return;
		}
		try {
			port.writePort(value);
		} catch (IOException e) {
			owner.setError(e);
		}
	}

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Anzahl der Pins
	 */
	@Override
	public int getPinCount() {
		return port.getIoCount();
	}

	@Override
	public String getPinName(int index) {
		return port.getIoName(index);
	}

	void setValue(int value) {
		this.value = value;
	}

	/**
	 * Anzahl der Betriebsarten eines Pins; beim CEBO-Stick kann Pin 0
	 * zusätzlich als Zähler dienen.
	 */
	@Override
	public int getPinModeCount(int index) {
		// On CEBO_STICK, pin 0 has two modes, I/O and counter; every other pin has one.
		if ((owner.getMsr().getDeviceType() == DeviceType.CeboStick) && (index == 0)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public String getPinModeName(int pin, int mode) {
		if ((owner.getMsr().getDeviceType() == DeviceType.CeboStick) && (pin == 0) && (mode == 1)) {
			return "CNT";
		} else {
			return "I/O";
		}
	}

	@Override
	public void setPinMode(int pin, int mode) {
		// On CEBO_STICK, pin 0 mode 1 starts the first pulse channel and any other mode stops
		// it, so at least one counter must exist. Other types ignore the call.
		if ((owner.getMsr().getDeviceType() == DeviceType.CeboStick) && (pin == 0)) {
			((StatefulItem) owner.getCounters().get(0)).setRunning(mode == 1);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
	}
}
