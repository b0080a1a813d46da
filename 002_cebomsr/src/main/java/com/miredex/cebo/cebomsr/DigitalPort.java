package com.miredex.cebo.cebomsr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A digital port.
 * 
 * Each port has a number of I/Os which can be configured for input/output if the port supports it.<br />
 * This class is returned when enumerating {@link Device#getDigitalPorts()}.
 * 
 */
public final class DigitalPort implements Input, Output {

	private final Device device;
	private final int ioId;
	private final int slot;
	private final int ioCount;
	private final String peripheralName;
	private final List<String> ioNames = new ArrayList<>();


	int getIoId() {
		return ioId;
	}


	/**
	 * Makes native queries, so the device must already hold an open handle. The IO count,
	 * peripheral name and IO names are read once here and never refreshed.
	 */
	DigitalPort(final Device device, final int ioId, final int slot) throws IOException {
		this.device = device;
		this.ioId = ioId;
		this.slot = slot;
		final int[] result = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetDigitalPortIoCount(device.getHandle(), getIoId(), result));
		ioCount = result[0];
		// One 1024 byte buffer is reused for the peripheral name and each IO name. Each is
		// converted to a String before the next call overwrites it.
		final byte[] name = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), ioId, name));
		peripheralName = Utils.convertByteArrayToString(name);
		for (int i = 0; i < ioCount; i++) {
			SystemConnector.checkError(SystemConnector.CeboMsrGetDigitalPortIoName(device.getHandle(), ioId, i, name));
			ioNames.add(Utils.convertByteArrayToString(name));
		}
	}


	/**
	 * Set the I/O directions of all port pins.
	 */
	public void setOutputEnableMask(final int mask) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrSetDigitalPortOutputEnableMask(device.getHandle(), getIoId(), mask));
	}


	/**
	 * Number of IO lines this port has.<br />
	 */
	public int getIoCount() {
		return ioCount;
	}


	/**
	 * Reads all IO lines.
	 */
	public int readPort() throws IOException {
		final int[] result = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrReadDigitalPort(device.getHandle(), getIoId(), result));
		return result[0];
	}


	/**
	 * Sets all IO lines.
	 */
	public void writePort(final int value) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrWriteDigitalPort(device.getHandle(), getIoId(), value));
	}


	/**
	 * Returns the peripheral name if available.
	 */
	public String getPeripheralName() {
		return peripheralName;
	}


	/**
	 * Returns an IO descriptive name if available.
	 * 
	 * @param index
	 *            The zero based index of the IO channel.<br />
	 *            The range is valid [0..{@link DigitalPort#getIoCount()}-1]
	 */
	public String getIoName(final int index) {
		// Throws IndexOutOfBoundsException outside [0..ioCount-1].
		return ioNames.get(index);
	}


	@Override
	public String toString() {
		// Uses the slot, the position in the device's list, rather than the I/O id.
		return "DigitalPort" + slot;
	}
}
