package com.miredex.cebo.cebomsr;

import java.io.IOException;

/**
 * Represents a LED on the device.
 * 
 */
public final class Led {

	private final Device device;
	private final int ioId;
	private final String name;


	int getIoId() {
		return ioId;
	}


	/**
	 * Reads the name once through the device handle, so the device must already be open. getName()
	 * never queries it again.
	 */
	Led(final Device device, final int ioId, final int slot) throws IOException {
		this.device = device;
		this.ioId = ioId;
		final byte[] name = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), ioId, name));
		this.name = Utils.convertByteArrayToString(name);
	}


	/**
	 * Enables or disables the selected LED.
	 */
	public void setOn(final boolean on) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrSetLed(device.getHandle(), getIoId(), on ? 1 : 0));
	}


	/**
	 * Returns the LED name if available.
	 */
	public String getName() {
		return name;
	}

}
