package com.miredex.cebo.cebomsr;

import java.io.IOException;

/**
 * Represents a LED on the device.
 * 
 */
public final class Led {

	private final Device device;
	private final int index;
	private final String name;


	int getIndex() {
		return index;
	}


	/**
	 * Reads the name once through the device handle, so the device must already be open. getName()
	 * never queries it again.
	 */
	Led(final Device device, final int index, final int slot) throws IOException {
		this.device = device;
		this.index = index;
		final byte[] name = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), index, name));
		this.name = Utils.convertByteArrayToString(name);
	}


	/**
	 * Enables or disables the selected LED.
	 */
	public void setOn(final boolean on) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrSetLed(device.getHandle(), getIndex(), on ? 1 : 0));
	}


	/**
	 * Returns the LED name if available.
	 */
	public String getName() {
		return name;
	}

}
