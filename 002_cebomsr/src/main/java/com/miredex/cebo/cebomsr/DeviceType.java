package com.miredex.cebo.cebomsr;

/**
 * Device type filter for enumeration and the type of an enumerated device.
 */
public enum DeviceType {
	All(SystemConnector.CeboMsrTypeAll, "All"),
	CeboLC(SystemConnector.CeboMsrTypeCeboLC, "CeboLC"),
	CeboStick(SystemConnector.CeboMsrTypeCeboStick, "CeboStick");

	private final int id;
	private final String name;

	DeviceType(final int id, final String name) {
		this.id = id;
		this.name = name;
	}

	int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Throws IllegalArgumentException for an id the library does not define.
	 */
	static DeviceType getDeviceTypeById(final int id) {
		for (DeviceType type : values())
			if (type.id == id)
				return type;
		throw new IllegalArgumentException("Unknown device type id: " + id);
	}
}
