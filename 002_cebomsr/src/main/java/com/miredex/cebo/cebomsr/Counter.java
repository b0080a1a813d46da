/*
 * Wraps one counter of a device: reset, enable and read go straight to the library with the device
 * handle and io id, and each error code is raised as an exception by checkError. The name is read
 * once in the constructor.
 */
package com.miredex.cebo.cebomsr;

import java.io.IOException;

public final class Counter implements Input {

	private final Device device;
	
	private final int ioId;

	int getIoId() {
		return ioId;
	}

	private final int number;
	private final String name;

	public void reset() throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrResetCounter(device.getHandle(), getIoId()));
	}

	public void setEnabled(boolean enable) throws IOException {
		// The library takes an int flag, so true maps to 1 and false to 0.
		SystemConnector.checkError(SystemConnector.CeboMsrSetCounterEnable(device.getHandle(), getIoId(), enable ? 1 : 0));
	}

	public long read() throws IOException {
		// The count comes back through a one-element long array, giving a 64-bit value.
		long[] result = new long[1];
		SystemConnector.checkError(SystemConnector.CeboMsrReadCounter(device.getHandle(), getIoId(), result));
		return result[0];
	}

	Counter(final Device device, final int ioId, final int number) throws IOException {
		this.device = device;
		this.ioId = ioId;
		this.number = number;

		// Read name
		final byte[] nameA = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), ioId, nameA));
		name = Utils.convertByteArrayToString(nameA);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Counter"+number;
	}
}
