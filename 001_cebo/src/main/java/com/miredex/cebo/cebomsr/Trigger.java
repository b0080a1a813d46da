package com.miredex.cebo.cebomsr;

/**
 * A digital trigger. Can be configured as input/output depending on the capabilities of the device.
 * 
 */
public final class Trigger implements Channel {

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
	Trigger(final Device device, final int index, final int slot) {
		this.device = device;
		this.index = index;
		this.slot = slot;
		final byte[] name = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetPeripheralName(device.getHandle(), index, name));
		this.name = NativeStrings.fromBytes(name);
	}


	/**
	 * Set the input/output configuration of the trigger.
	 */
	public void configure(final TriggerConfig config) {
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
