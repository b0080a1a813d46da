package com.miredex.cebo.cebomsr;

/**
 * Device type filter for enumeration and the type of an enumerated device.
 */
public enum DeviceType {
	All(SystemConnector.CeboMsrTypeAll, "All"),
	CeboLC(SystemConnector.CeboMsrTypeCeboLC, "CeboLC"),
	CeboStick(SystemConnector.CeboMsrTypeCeboStick, "CeboStick");

	private final int interfaceId;
	private final String name;

	DeviceType(final int interfaceId, final String name) {
		this.interfaceId = interfaceId;
		this.name = name;
	}

	int getInterfaceId() {
		return interfaceId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Throws IllegalArgumentException for an id the library does not define.
	 */
	static DeviceType getDeviceTypeById(final int id) {
		for (DeviceType type : values())
			if (type.interfaceId == id)
				return type;
		throw new IllegalArgumentException("Unknown device type id: " + id);
	}
}
