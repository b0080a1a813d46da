package com.miredex.cebo.cebomsr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an open CEBO MSR device instance.
 * 
 * <p>
 * Obtain instances from {@link DeviceEnumerator#enumerate(MsrType)} or {@link DeviceEnumerator#enumerateNetwork(String, int, MsrType)}.
 * The instance returned will not be open, call {@link #open()} to establish the connection.
 * After use call {@link #close()} to free any used resources.
 * 
 */
public final class Device {

	private final String identifier;
	private final String description;
	private final MsrType interfaceType;
	/**
	 * Stays -1 until open() succeeds and is set back to -1 by close(); every native call passes it
	 * unchanged.
	 */
	private int handle = -1;
	/**
	 * Set in open() from device parameter 6. Until then it is -1, so readNonBlocking() would ask
	 * for a negative array size and throw NegativeArraySizeException.
	 */
	private int frameCount = -1;
	/**
	 * The channel lists are refilled by open(), so every count below reflects the most recent
	 * open().
	 */
	private final List singleEndedInputs = new ArrayList();
	private final List differentialInputs = new ArrayList();
	private final List timers = new ArrayList();
	private final List digitalPorts = new ArrayList();
	private final List counters = new ArrayList();
	private final List triggers = new ArrayList();
	private final List leds = new ArrayList();
	private final List analogOutputs = new ArrayList();

	private int countSingleEndedInputs() {
		return singleEndedInputs.size();
	}


	private int countDifferentialInputs() {
		return differentialInputs.size();
	}


	private int countTimers() {
		return timers.size();
	}


	private int countDigitalPorts() {
		return digitalPorts.size();
	}


	private int countCounters() {
		return counters.size();
	}


	private int countTriggers() {
		return triggers.size();
	}


	/**
	 * Analog samples per frame: single ended first, then differential.
	 */
	private int countAnalogInputs() {
		return countSingleEndedInputs() + countDifferentialInputs();
	}


	/**
	 * Discrete values per frame, in the order digital ports, counters, triggers.
	 */
	private int countDiscreteInputs() {
		return countDigitalPorts() + countCounters() + countTriggers();
	}


	private int countTimerInputs() {
		return countTimers();
	}


	private int countDigitalOutputs() {
		return countDigitalPorts();
	}


	private int getFrameCount() {
		return frameCount;
	}


	/**
	 * Accepts 0..0xFFFFFFFF and keeps the low 32 bits, so 0xFFFFFFFF is passed on as -1. Anything
	 * outside this range throws before a native call is made.
	 */
	private static int toIntChecked(final long value) {
		final long min = 0;
		final long max = 0xFFFFFFFFl;
		if (value < min || value > max) {
			throw new IllegalArgumentException("Value outside range of 32 bit unsigned int.");
		}
		return (int) value;
	}


	/**
	 * Reverses toIntChecked: -1 becomes 0x100000000 - 1 = 4294967295, and non-negative values pass
	 * unchanged.
	 */
	private static long toUnsignedLong(final int value) {
		if (value >= 0) {
			return (long) value;
		}
		return 0x100000000l + (long) value;
	}


	/**
	 * Splits the flat buffers into one snapshot per frame. Each frame holds the values of every
	 * channel of the device in the order of the counts above. Example: 2 single ended, 1
	 * differential, 1 port, 1 counter and 1 trigger put frame 1 at analog 3..5 (differential at 5)
	 * and discrete 3..5.
	 */
	private List toFrames(final float[] analogInputs, final int[] discreteInputs, final int frameCount) {
		final List measurementSnapshots = new ArrayList();
		int analogIndex = 0;
		int discreteIndex = 0;
		for (int i = 0; i < frameCount; i++) {
			// The arguments give a start offset and a count for each group: single ended,
			// differential, ports, counters, triggers.
			measurementSnapshots.add(new MeasurementSnapshot(analogInputs, discreteInputs, analogIndex, countSingleEndedInputs(), analogIndex + countSingleEndedInputs(), countDifferentialInputs(), discreteIndex, countDigitalPorts(), discreteIndex + countDigitalPorts(), countCounters(), discreteIndex + countDigitalPorts() + countCounters(), countTriggers()));
			analogIndex += countAnalogInputs();
			discreteIndex += countDiscreteInputs();
		}
		return measurementSnapshots;
	}


	/**
	 * Needs an open handle. The native status goes through checkError before the out value is
	 * read.
	 */
	private int readDeviceParameter(final int param) {
		final int[] result = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetDeviceParameter(handle, param, result));
		return result[0];
	}


	int getHandle() {
		return handle;
	}


	/**
	 * Instances come from DeviceEnumerator and stay unopened until open() is called.
	 */
	Device(final String identifier, final MsrType interfaceType, final String description) {
		this.identifier = identifier;
		this.interfaceType = interfaceType;
		this.description = description;
	}


	/**
	 * Opens the connection to the device.
	 */
	public void open() {
		final int[] deviceHandle = new int[1];
		// getBytes() uses the platform default charset.
		final byte[] bytes = identifier.getBytes();
		// The one extra byte stays zero, so the native side receives a zero-terminated string.
		final byte[] zstring = new byte[bytes.length + 1];
		System.arraycopy(bytes, 0, zstring, 0, bytes.length);
		SystemConnector.checkError(SystemConnector.CeboMsrOpen(zstring, deviceHandle));
		// The handle must be stored before the loops below, because readDeviceParameter and every
		// channel constructor query the device through it.
		handle = deviceHandle[0];
		// Clearing first keeps a second open() from appending duplicate channels.
		singleEndedInputs.clear();
		// The limit is queried again on each pass, so each loop makes one native call per
		// iteration.
		for (int i = 0; i < readDeviceParameter(0); i++) {
			// The native channel index is a fixed base plus the position, and the position is
			// passed as the slot.
			singleEndedInputs.add(new AnalogInput(this, 0xCEB01100 + i, TerminalMode.SingleEnded, i));
		}
		differentialInputs.clear();
		for (int i = 0; i < readDeviceParameter(1); i++) {
			differentialInputs.add(new AnalogInput(this, 0xCEB01200 + i, TerminalMode.Differential, i));
		}
		timers.clear();
		for (int i = 0; i < readDeviceParameter(2); i++) {
			timers.add(new AnalogOutput(this, 0xCEB01300 + i, i));
		}
		digitalPorts.clear();
		for (int i = 0; i < readDeviceParameter(3); i++) {
			digitalPorts.add(new DigitalPort(this, 0xCEB01000 + i, i));
		}
		counters.clear();
		for (int i = 0; i < readDeviceParameter(4); i++) {
			counters.add(new Counter(this, 0xCEB01500 + i, i));
		}
		triggers.clear();
		for (int i = 0; i < readDeviceParameter(5); i++) {
			triggers.add(new Trigger(this, 0xCEB01600 + i, i));
		}
		analogOutputs.clear();
		for (int i = 0; i < readDeviceParameter(7); i++) {
			analogOutputs.add(new CurrentSource(this, 0xCEB01700 + i, i));
		}
		leds.clear();
		for (int i = 0; i < readDeviceParameter(8); i++) {
			leds.add(new Led(this, 0xCEB01800 + i, 0));
		}
		// Used only to size the readNonBlocking() buffers.
		frameCount = readDeviceParameter(6);
	}


	/**
	 * Closes the connection to the device.
	 */
	public void close() {
		// The close status is not checked, and the handle is reset either way. The channel lists
		// keep their objects.
		SystemConnector.CeboMsrClose(handle);
		handle = -1;
	}


	/**
	 * Perform a device reset.<br />
	 */
	public void reset() {
		SystemConnector.checkError(SystemConnector.CeboMsrResetDevice(handle));
	}


	/**
	 * The device identifier used to connect to the device during enumeration.
	 */
	public String getIdentifier() {
		return identifier;
	}


	/**
	 * The interface type identifier used by the device abstraction layer.
	 */
	public MsrType getInterfaceType() {
		return interfaceType;
	}


	/**
	 * The human readable device description.
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * Returns the serial number if available.
	 */
	public String getSerialNumber() {
		final byte[] result = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetSerialNumber(handle, result));
		return NativeStrings.fromBytes(result);
	}


	/**
	 * Returns the devices temperature if available.
	 */
	public float getTemperature() {
		final float[] result = new float[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetTemperature(handle, result));
		return result[0];
	}


	/**
	 * Configures the device for the type of the given inputs.<br />
	 * The input frame specifies which channels are turned on and in which order they are read.<br />
	 * This call must be called before @ref CeboMsrStartDataAcquisition.
	 */
	public void setupInputFrame(final Channel[] inputs) {
		// The array order sets the order in which the frame is read. An empty array passes a count
		// of 0.
		final int[] inputIndexes = new int[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			if (inputs[i] instanceof AnalogInput) {
				inputIndexes[i] = ((AnalogInput) inputs[i]).getIndex();
			} else if (inputs[i] instanceof DigitalPort) {
				inputIndexes[i] = ((DigitalPort) inputs[i]).getPortIndex();
			} else if (inputs[i] instanceof Trigger) {
				inputIndexes[i] = ((Trigger) inputs[i]).getIndex();
			} else if (inputs[i] instanceof Counter) {
				inputIndexes[i] = ((Counter) inputs[i]).getIndex();
			} else {
				// Any other Channel type aborts before the native call, so nothing is configured.
				throw new IllegalArgumentException("Unknown input.");
			}
		}
		SystemConnector.checkError(SystemConnector.CeboMsrSetupInputFrame(handle, inputIndexes, inputIndexes.length));
	}


	/**
	 * Starts the data acquisition for the given number of frames.<br />
	 * Before this call can made @ref CeboMsrSetupInputFrame must be called.
	 */
	public float startAcquisition(final float frameRate, final int frameCount, final boolean params) {
		if (frameRate <= 0) {
			throw new IllegalArgumentException("frameRate must be > 0");
		}
		if (frameCount <= 0) {
			throw new IllegalArgumentException("frameCount must be > 0");
		}
		final float[] actualFrameRate = new float[1];
		// Returns the rate reported back by the native call, which may differ from the requested
		// one.
		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(handle, params ? 1 : 0, frameRate, frameCount, actualFrameRate));
		return actualFrameRate[0];
	}


	/**
	 * Starts the data acquisition.<br />
	 * Before this call can made @ref CeboMsrSetupInputFrame must be called.<br />
	 * <em>
	 * If no frameCount is given it is assumed to be continuous.
	 * </em>
	 */
	public float startAcquisition(final float frameRate, final boolean params) {
		if (frameRate <= 0) {
			throw new IllegalArgumentException("frameRate must be > 0");
		}
		final float[] actualFrameRate = new float[1];
		// A frame count of -1 selects continuous acquisition.
		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(handle, params ? 1 : 0, frameRate, -1, actualFrameRate));
		return actualFrameRate[0];
	}


	/**
	 * Starts the data acquisition.<br />
	 * Before this call can made @ref CeboMsrSetupInputFrame must be called.<br />
	 * <em>
	 * If no frameCount/frameRate is given it is assumed to be continuous.
	 * </em>
	 */
	public void startContinuousAcquisition() {
		final float[] frameRate = new float[1];
		// Passes -1 for both rate and count and always sets the flag to 1. The reported rate is
		// discarded.
		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(handle, 1, -1f, -1, frameRate));
	}


	/**
	 * Ends an active data acquisition.
	 */
	public void stopAcquisition() {
		SystemConnector.checkError(SystemConnector.CeboMsrStopDataAcquisition(handle));
	}


	/**
	 * Reads the given number of frames. The call will block until the last frame is available.
	 */
	public List readBlocking(final int frameCount) {
		// The buffers are sized for every channel of the device in each frame, regardless of the
		// input frame setup. A frameCount of 0 returns an empty list. A negative one throws
		// NegativeArraySizeException.
		final float[] analogInputs = new float[countAnalogInputs() * frameCount];
		final int[] discreteInputs = new int[countDiscreteInputs() * frameCount];
		SystemConnector.checkError(SystemConnector.CeboMsrReadBlocking(handle, analogInputs, discreteInputs, frameCount));
		return toFrames(analogInputs, discreteInputs, frameCount);
	}


	/**
	 * Reads all frames available and instantly returns.<br />
	 * Only the number of frames reported as read are returned.
	 */
	public List readNonBlocking() {
		// Room for the frame count read in open(). Only the number of frames reported back is
		// turned into snapshots.
		final float[] analogInputs = new float[countAnalogInputs() * getFrameCount()];
		final int[] discreteInputs = new int[countDiscreteInputs() * getFrameCount()];
		final int[] frameCount = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrReadNonBlocking(handle, analogInputs, discreteInputs, frameCount));
		return toFrames(analogInputs, discreteInputs, frameCount[0]);
	}


	/**
	 * Reads exactly one frame.<br />
	 * If multiple frames must be read @ref CeboMsrReadBlocking or @ref CeboMsrReadNonBlocking should be used.
	 */
	public MeasurementSnapshot readFrame() {
		final float[] analogInputs = new float[countAnalogInputs()];
		final int[] discreteInputs = new int[countDiscreteInputs()];
		SystemConnector.checkError(SystemConnector.CeboMsrReadFrame(handle, analogInputs, discreteInputs));
		// Same layout as frame 0 in toFrames.
		return new MeasurementSnapshot(analogInputs, discreteInputs, 0, countSingleEndedInputs(), 0 + countSingleEndedInputs(), countDifferentialInputs(), 0, countDigitalPorts(), 0 + countDigitalPorts(), countCounters(), 0 + countDigitalPorts() + countCounters(), countTriggers());
	}


	/**
	 * Configures the device for the type of the given outputs.<br />
	 * The outputs select which channels are turned on and in which order they are written.<br />
	 * This call must be called before @ref CeboMsrWriteFrame.
	 */
	public void setupOutputFrame(final OutputChannel[] outputs) {
		// The array order sets the order in which outputs are written. Other OutputChannel types
		// throw before the native call.
		final int[] outputIndexes = new int[outputs.length];
		for (int i = 0; i < outputs.length; i++) {
			if (outputs[i] instanceof AnalogOutput) {
				outputIndexes[i] = ((AnalogOutput) outputs[i]).getIndex();
			} else if (outputs[i] instanceof DigitalPort) {
				outputIndexes[i] = ((DigitalPort) outputs[i]).getPortIndex();
			} else {
				throw new IllegalArgumentException("Unknown output.");
			}
		}
		SystemConnector.checkError(SystemConnector.CeboMsrSetupOutputFrame(handle, outputIndexes, outputIndexes.length));
	}


	/**
	 * Writes one output frame.<br />
	 * The data must be supplied in the correct order as defined by the selection.
	 */
	public void writeFrame(final OutputFrame output) {
		// Samples and indexes are taken straight from the frame, so their order must match
		// setupOutputFrame.
		SystemConnector.checkError(SystemConnector.CeboMsrWriteFrame(handle, output.getSamples(), output.getIndexes()));
	}


	/**
	 * Allocates a buffer which is large enough for one output frame.
	 */
	public OutputFrame newFrame() {
		// Sized by the timer count and the digital port count.
		return new OutputFrame(countTimerInputs(), countDigitalOutputs());
	}


	/**
	 * All single ended analog inputs.
	 */
	public List getSingleEndedInputs() {
		// These are read-only views, not copies, so they reflect channels rebuilt by a later
		// open().
		return Collections.unmodifiableList(singleEndedInputs);
	}


	/**
	 * All differential analog inputs.
	 */
	public List getDifferentialInputs() {
		return Collections.unmodifiableList(differentialInputs);
	}


	public List getTimers() {
		return Collections.unmodifiableList(timers);
	}


	/**
	 * All digital ports.
	 */
	public List getDigitalPorts() {
		return Collections.unmodifiableList(digitalPorts);
	}


	/**
	 * All counters.
	 */
	public List getCounters() {
		return Collections.unmodifiableList(counters);
	}


	/**
	 * All triggers.
	 */
	public List getTriggers() {
		return Collections.unmodifiableList(triggers);
	}


	/**
	 * All current source outputs.
	 */
	public List getAnalogOutputs() {
		return Collections.unmodifiableList(analogOutputs);
	}


	/**
	 * All LEDs.
	 */
	public List getLeds() {
		return Collections.unmodifiableList(leds);
	}


	/**
	 * Reads the value of an IO register.
	 */
	public long readRegister(final long address) {
		final int[] result = new int[1];
		// An address outside 0..0xFFFFFFFF throws IllegalArgumentException before the native call.
		SystemConnector.checkError(SystemConnector.__CeboMsrReadRegister(handle, toIntChecked(address), result));
		// The 32 bit result is read as unsigned, so the returned value is never negative.
		return toUnsignedLong(result[0]);
	}


	/**
	 * Writes the value of an IO register.
	 */
	public void writeRegister(final long address, final long value) {
		// Both the address and the value must fit an unsigned 32 bit int.
		SystemConnector.checkError(SystemConnector.__CeboMsrWriteRegister(handle, toIntChecked(address), toIntChecked(value)));
	}


	@Override
	public String toString() {
		return "CeboMsr-Device: " + identifier;
	}

}
