/*
 * Represents one analog input of a device, addressed in library calls by its io id. The
 * constructor asks the library for supported ranges one index at a time, recording each range's
 * limits and default inter-channel delay, then reads the minimum delay and the name; any library
 * error there throws, so no half-filled input is returned. Afterwards ranges can be set or read
 * back and single values read at once.
 */
package com.miredex.cebo.cebomsr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An Analog Input subchannel
 */
public final class AnalogInput implements Input {

	/**
	 * Filled only by the constructor, in the library's enumeration order; getRanges exposes a
	 * read-only view.
	 */
	private final List<RangeInfo> ranges = new ArrayList<RangeInfo>();
	
	private final Device device;
	
	private final int ioId;

	int getIoId() {
		return ioId;
	}

	private final TerminalMode mode;

	private final int number;

	private final int minDelay;
	private final String name;

	public List<RangeInfo> getRanges() {
		return Collections.unmodifiableList(ranges);
	}

	/**
	 * Returns the default delay recorded during enumeration, without asking the device.
	 */
	public int getDelayOf(RangeInfo r) throws IOException {
		return r.getDelay();
	}

	public int getMinDelay() {
		return minDelay;
	}

	/**
	 * The actual delay the library writes back is discarded here; applyRange returns it.
	 */
	public void setRange(RangeInfo rangeInfo) throws IOException {
		int[] result = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrSetAnalogInputParameters(device.getHandle(), getIoId(), rangeInfo.getId(), -1 /* Use default delay*/, result));
	}
	
	
	public int applyRange(final RangeInfo rangeInfo, final int delay) throws IOException {
		int[] result = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrSetAnalogInputParameters(device.getHandle(), getIoId(), rangeInfo.getId(), delay, result));
		return result[0];
	}

	/**
	 * Reads the current range id from the device and returns the matching entry of the enumerated
	 * list; the delay read alongside is not used.
	 */
	public RangeInfo getRange() throws IOException {
		int[] range = new int[1];
		int[] delay = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetAnalogInputParameters(device.getHandle(), getIoId(), range, delay));
		for (RangeInfo i : ranges) {
			if (i.getId() == range[0]) {
				return i;
			}
		}
		// Reached only if the device reports a range id absent from the list built by the
		// constructor.
		throw new IllegalStateException("Invalid range, internal error.");
	}

	/**
	 * Immediate read
	 */
	public float read() throws IOException {
		float[] result = new float[1];
		SystemConnector.checkError(SystemConnector.CeboMsrReadAnalogInput(device.getHandle(), getIoId(), result));
		return result[0];
	}

	AnalogInput(final Device device, final int ioId, final TerminalMode mode, final int number) throws IOException {
		this.device = device;
		this.ioId = ioId;
		this.mode = mode;
		this.number = number;

		int[] range = new int[1];

		// The index has no upper bound: the loop ends only at the end marker or when checkError
		// throws on a library error.
		for (int i = 0;; ++i) {
			SystemConnector.checkError(SystemConnector.CeboMsrEnumerateRanges(this.device.getHandle(), this.getIoId(), i, range));

			// Marks the end of the range list
			if (range[0] == 0xCEB014FF) {
				break;
			}
			float[] min = new float[1];
			float[] max = new float[1];

			int[] delay = new int[1];

			SystemConnector.checkError(SystemConnector.CeboMsrGetRangeMinMax(device.getHandle(), this.getIoId(), range[0], min, max));
			SystemConnector.checkError(SystemConnector.CeboMsrGetDefaultAnalogInputInterChannelDelay(this.device.getHandle(), this.getIoId(), range[0], delay));

			ranges.add(new RangeInfo(range[0], min[0], max[0], delay[0]));
		}

		final int[] minDelay = { 0 };

		SystemConnector.checkError(SystemConnector.CeboMsrGetMinAnalogInputInterChannelDelay(this.device.getHandle(), this.getIoId(), minDelay));

		this.minDelay = minDelay[0];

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
		// A differential input with number 2, for example, prints "Differential2".
		return TerminalMode.Differential == mode ? "Differential" + number : "SingleEnded" + number;
	}
}
