package com.miredex.cebo.cebomsr;

import java.io.IOException;

public final class Counter implements Input {

	private final Device device;
	
	private final int index;

	int getIndex() {
		return index;
	}

	private final int number;
	private final String name;

	public void reset() throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrResetCounter(device.getHandle(), getIndex()));
	}

	/**
	 * The library takes the flag as 1 or 0.
	 */
	public void setEnabled(boolean enable) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrSetCounterEnable(device.getHandle(), getIndex(), enable ? 1 : 0));
	}

	/**
	 * The count comes back through a 64-bit out parameter.
	 */
	public long read() throws IOException {
		long[] result = new long[1];
		SystemConnector.checkError(SystemConnector.CeboMsrReadCounter(device.getHandle(), getIndex(), result));
		return result[0];
	}

	/**
	 * The name is read from the device once and cached for getName. Library errors abort
	 * construction.
	 */
	Counter(final Device device, final int index, final int number) throws IOException {
		this.device = device;
		this.index = index;
		this.number = number;

		// Read name
		final byte[] nameA = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), index, nameA));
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
