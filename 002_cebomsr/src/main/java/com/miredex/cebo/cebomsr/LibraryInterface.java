/*
 * Static entry point that reports the native API version and lists devices, either locally or at a
 * network host and port. Each enumeration first asks the native side for a device count, then
 * reads entries by index into Device objects that have not been opened.
 */
package com.miredex.cebo.cebomsr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry point of the library: its API version and the enumeration of devices.
 */
public final class LibraryInterface {

	// Make the class unable to instantiate
	private LibraryInterface() {
	}

	public static String getApiVersion() throws IOException {
		final byte[] tmp = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetApiVersion(tmp));
		return Utils.convertByteArrayToString(tmp);
	}

	/**
	 * For each index, the native call refills the same identifier, type and version buffers. Each
	 * entry is turned into a Device, and the list returned cannot be modified.
	 */
	public static List<Device> enumerate(DeviceType type) throws IOException {
		final ArrayList<Device> r = new ArrayList<>();

		final int[] countb = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrBeginEnumerate(countb, type.getId()));
		final int count = countb[0];

		final byte[] ident = new byte[1024];
		final int[] deviceType = new int[1];
		final byte[] version = new byte[1024];

		for (int i = 0; i < count; i++) {
			SystemConnector.checkError(SystemConnector.CeboMsrGetIdentifier(i, ident, deviceType, version));

			r.add(new Device(Utils.convertByteArrayToString(ident), DeviceType.getDeviceTypeById(deviceType[0]), Utils.convertByteArrayToString(version)));
		}

		return Collections.unmodifiableList(r);
	}

	public static List<Device> enumerateNetwork(final String hostname, final int port, DeviceType type) throws IOException {
		final ArrayList<Device> r = new ArrayList<>();

		final int[] countb = new int[1];
		// Only the begin call differs from enumerate, since entries are read with the same indexed
		// GetIdentifier call.
		SystemConnector.checkError(SystemConnector.CeboMsrBeginEnumerateNetwork(hostname, port, countb, type.getId()));

		final int count = countb[0];

		final byte[] ident = new byte[1024];
		final int[] deviceType = new int[1];
		final byte[] version = new byte[1024];

		for (int i = 0; i < count; i++) {
			SystemConnector.checkError(SystemConnector.CeboMsrGetIdentifier(i, ident, deviceType, version));

			r.add(new Device(Utils.convertByteArrayToString(ident), DeviceType.getDeviceTypeById(deviceType[0]), Utils.convertByteArrayToString(version)));
		}

		return Collections.unmodifiableList(r);
	}
}
