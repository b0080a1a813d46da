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
	private final int index;
	private final int slot;
	private final String name;


	int getIndex() {
		return index;
	}


	/**
	 * Reads the name once through the device handle, so the device must already be open.
	 */
	Trigger(final Device device, final int index, final int slot) throws IOException {
		this.device = device;
		this.index = index;
		this.slot = slot;
		final byte[] name = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), index, name));
		this.name = Utils.convertByteArrayToString(name);
	}


	/**
	 * Set the input/output configuration of the trigger.
	 */
	public void configure(final TriggerConfig config) throws IOException {
		// Only the config's id is passed to the device.
		SystemConnector.checkError(SystemConnector.CeboMsrSetTriggerConfig(device.getHandle(), getIndex(), config.id));
	}


	/**
	 * Returns the name of the trigger if available.
	 */
	public String getName() {
		return name;
	}


	@Override
	public String toString() {
		// Uses the slot, the position in the device's list, rather than the native index.
		return "Trigger" + slot;
	}
}
