/*
 * Wraps one current source of a device: the constructor reads its name from the library, and
 * getReferenceCurrent queries the device afresh on each call through a one-element out-array.
 */
package com.miredex.cebo.cebomsr;

import java.io.IOException;

public final class CurrentSource {
	private final Device device;
	
	private final int ioId;
	private final String name;

	int getIoId() {
		return ioId;
	}

	public float getReferenceCurrent() throws IOException {
		float[] result = new float[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetReferenceCurrent(device.getHandle(), getIoId(), result));
		return result[0];
	}

	 /**
	  * The number argument is accepted but not stored.
	  */
	 CurrentSource(final Device device, final int ioId, @SuppressWarnings("unused") final int number) throws IOException {
		this.device = device;
		this.ioId = ioId;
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
		// Unlike the other channel classes, which print their number, this prints the
		// library-reported name.
		return "CurrentSource: " + name;
	}

}
