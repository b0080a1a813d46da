package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.api.ChannelSettings;
import com.miredex.cebo.cebolab.api.StatefulItem;
import com.miredex.cebo.cebomsr.DigitalPort;
import com.miredex.cebo.cebomsr.DeviceType;

import java.io.IOException;

/**
 * Wraps one digital port. count holds the last port value copied in by poll and is returned by
 * getSelectedIndex.
 */
class CounterChannel implements ChannelSettings {
	private final MeasurementDevice owner;
	private final DigitalPort counterInfo;
	private int count = 0;

	public CounterChannel(MeasurementDevice owner, DigitalPort counterInfo) {
		this.owner = owner;
		this.counterInfo = counterInfo;
	}

	@Override
	public String getName() {
		return counterInfo.getPeripheralName();
	}

	@Override
	public void setSelectedIndex(int idx) {
		if (owner.hasError()) {
			return;
		}
		try {
			// The index is passed on as the port's output enable mask.
			counterInfo.setOutputEnableMask(idx);
		} catch (IOException e) {
			owner.setError(e);
		}
	}

	@Override
	public void setCount(int number) {
		if (owner.hasError()) {
			return;
		}
		try {
			counterInfo.writePort(number);
		} catch (IOException e) {
			owner.setError(e);
		}
	}

	@Override
	public int getSelectedIndex() {
		return count;
	}

	/**
	 * Anzahl der Pins
	 */
	@Override
	public int getCount() {
		return counterInfo.getIoCount();
	}

	@Override
	public String getNameAt(int index) {
		return counterInfo.getIoName(index);
	}

	void setCount2(int count) {
		this.count = count;
	}

	/**
	 * Anzahl der Betriebsarten eines Pins; beim CEBO-Stick kann Pin 0
	 * zusätzlich als Zähler dienen.
	 */
	@Override
	public int getValueAt(int index) {
		// On CEBO_STICK, pin 0 has two modes, I/O and counter; every other pin has one.
		if ((owner.getMsr().getDeviceType() == DeviceType.CeboStick) && (index == 0)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public String getCellText(int r, int c) {
		if ((owner.getMsr().getDeviceType() == DeviceType.CeboStick) && (r == 0) && (c == 1)) {
			return "CNT";
		} else {
			return "I/O";
		}
	}

	@Override
	public void setCellValue(int r, int c) {
		// On CEBO_STICK, row 0 column 1 starts the first pulse channel and any other column stops
		// it, so at least one counter must exist. Other types ignore the call.
		if ((owner.getMsr().getDeviceType() == DeviceType.CeboStick) && (r == 0)) {
			((StatefulItem) owner.getCounters().get(0)).setRunning(c == 1);
		}
	}

	@Override
	public void setShowGrid(boolean showGrid) {
	}
}
