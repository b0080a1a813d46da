/*
 * Represents one analog output of a device: the constructor enumerates its ranges by index until
 * the end marker, as for inputs, then reads its name, and write sends a value to the output
 * through the library.
 */
package com.miredex.cebo.cebomsr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnalogOutput implements Output {

	private final List<RangeInfo> ranges = new ArrayList<RangeInfo>();
	
	private final Device device;
	
	private final int ioId;

	int getIoId() {
		return ioId;
	}

	private final int number;
	private final String name;

	public List<RangeInfo> getRanges() {
		return Collections.unmodifiableList(ranges);
	}

	/**
	 * No range check happens here; a library error code is turned into an exception by checkError.
	 */
	public void write(float value) throws IOException 
	{
		SystemConnector.checkError(SystemConnector.CeboMsrWriteAnalogOutput(device.getHandle(), getIoId(), value));
	}
	
	AnalogOutput(final Device device, final int ioId, final int number) throws IOException {
		this.device = device;
		this.ioId = ioId;
		this.number = number;

		int[] range = new int[1];

		for (int i = 0;; ++i) {
			SystemConnector.checkError(SystemConnector.CeboMsrEnumerateRanges(this.device.getHandle(), this.getIoId(), i, range));

			// Marks the end of the range list
			if (range[0] == 0xCEB014FF) {
				break;
			}
			float[] min = new float[1];
			float[] max = new float[1];

			SystemConnector.checkError(SystemConnector.CeboMsrGetRangeMinMax(device.getHandle(), this.getIoId(), range[0], min, max));
			// No delay is queried for outputs; each RangeInfo is built with 0 as its delay.
			ranges.add(new RangeInfo(range[0], min[0], max[0], 0));
		}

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
		return "AnalogOutput"+number;
	}

}
