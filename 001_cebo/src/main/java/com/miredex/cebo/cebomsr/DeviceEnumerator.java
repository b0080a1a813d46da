package com.miredex.cebo.cebomsr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enumerator to obtain devices connected to the system.
 * 
 */
public final class DeviceEnumerator {

	/**
	 * Returns the version string of the API.
	 */
	public static String getApiVersion() {
		final byte[] result = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetApiVersion(result));
		return NativeStrings.fromBytes(result);
	}


	/**
	 * Enumerates all devices of the given types on the system.
	 * 
	 * @param msrTypes
	 *            Only devices of these {@link MsrType}s will be enumerated.
	 */
	public static List enumerate(final MsrType msrTypes) {
		// Entries 0..count-1 are fetched one by one after the begin call. A count of 0 gives an
		// empty list.
		final List devices = new ArrayList();
		final int[] deviceCount = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrBeginEnumerate(deviceCount, msrTypes.getValue()));
		final int deviceCountResult = deviceCount[0];
		// These buffers are reused for every entry. Each is converted to a String before the next
		// call overwrites it.
		final byte[] identifier = new byte[1024];
		final int[] type = new int[1];
		final byte[] description = new byte[1024];
		for (int i = 0; i < deviceCountResult; i++) {
			SystemConnector.checkError(SystemConnector.CeboMsrGetIdentifier(i, identifier, type, description));
			// Devices are created unopened, and the caller must call open().
			devices.add(new Device(NativeStrings.fromBytes(identifier), MsrType.fromValue(type[0]), NativeStrings.fromBytes(description)));
		}
		// The returned list is read-only.
		return Collections.unmodifiableList(devices);
	}


	/**
	 * Enumerates all devices of the given types on the network.
	 * 
	 * @param broadcastAddress
	 *            The broadcast address of the network.
	 * @param port
	 *            The port on which to listen for responses.
	 * @param msrTypes
	 *            Only devices of these {@link MsrType}s will be enumerated.
	 */
	public static List enumerateNetwork(final String broadcastAddress, final int port, final MsrType msrTypes) {
		final List devices = new ArrayList();
		final int[] deviceCount = new int[1];
		// Same as enumerate(), except that the begin call searches the network using the given
		// broadcast address and port.
		SystemConnector.checkError(SystemConnector.CeboMsrBeginEnumerateNetwork(broadcastAddress, port, deviceCount, msrTypes.getValue()));
		final int deviceCountResult = deviceCount[0];
		final byte[] identifier = new byte[1024];
		final int[] type = new int[1];
		final byte[] description = new byte[1024];
		for (int i = 0; i < deviceCountResult; i++) {
			SystemConnector.checkError(SystemConnector.CeboMsrGetIdentifier(i, identifier, type, description));
			devices.add(new Device(NativeStrings.fromBytes(identifier), MsrType.fromValue(type[0]), NativeStrings.fromBytes(description)));
		}
		return Collections.unmodifiableList(devices);
	}
}
