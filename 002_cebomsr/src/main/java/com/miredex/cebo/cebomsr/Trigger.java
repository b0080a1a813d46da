package com.miredex.cebo.cebomsr;

import java.io.IOException;

/**
 * A digital trigger. Can be configured as input/output depending on the capabilities of the device.
 * 
 */
public final class Trigger implements Input {

	/**
	 * Direction and signal form of a trigger, passed to {@link Trigger#configure(TriggerConfig)}.
	 */
	public enum TriggerConfig {
		OutputAlternating(SystemConnector.CeboMsrTriggerOutputAlternating),
		InputAlternating(SystemConnector.CeboMsrTriggerInputAlternating);

		private final int id;

		TriggerConfig(final int id) {
			this.id = id;
		}
	}

	private final Device device;
	private final int ioId;
	private final int slot;
	private final String name;


	int getIoId() {
		return ioId;
	}


	/**
	 * Reads the name once through the device handle, so the device must already be open.
	 */
	Trigger(final Device device, final int ioId, final int slot) throws IOException {
		this.device = device;
		this.ioId = ioId;
		this.slot = slot;
		final byte[] name = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), ioId, name));
		this.name = Utils.convertByteArrayToString(name);
	}


	/**
	 * Set the input/output configuration of the trigger.
	 */
	public void configure(final TriggerConfig config) throws IOException {
		// Only the config's id is passed to the device.
		SystemConnector.checkError(SystemConnector.CeboMsrSetTriggerConfig(device.getHandle(), getIoId(), config.id));
	}


	/**
	 * Returns the name of the trigger if available.
	 */
	public String getName() {
		return name;
	}


	@Override
	public String toString() {
		// Uses the slot, the position in the device's list, rather than the I/O id.
		return "Trigger" + slot;
	}
}
