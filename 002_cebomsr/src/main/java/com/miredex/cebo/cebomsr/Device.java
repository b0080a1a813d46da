/*
 * Wraps one opened CeboMsr device handle: open() obtains the native handle, asks the device how
 * many channels of each peripheral kind it has and builds one channel object per channel in the
 * lists that back the public getters. Those list sizes then fix the layout of every input and
 * output frame, so open() must run before frame setup, acquisition, reads or createOutputFrame.
 * Acquisition follows setupInputFrame, one of the start methods, reads, then stopDataAcquisition.
 * Every native call returns a status that SystemConnector.checkError turns into an IOException,
 * and results come back through one-element arrays.
 */
package com.miredex.cebo.cebomsr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A CeboLC or CeboStick device, as listed by {@link LibraryInterface#enumerate(DeviceType)}.
 */
public final class Device {

	private final String _ident;
	private final String _firmwareVersion;
	private final DeviceType _deviceType;
	/**
	 * Native handle, -1 before open() and after close(); every device call passes it.
	 */
	private int _handle;
	/**
	 * Largest frame count a non-blocking read can return, read from the device in open(); -1 until
	 * then.
	 */
	private int _maxInputFrames;

	private int getSingleEndedCount() {
		return _singleEnded.size();
	}

	private int getDifferentialCount() {
		return _differential.size();
	}

	private int getAnalogOutputCount() {
		return _analogOutputs.size();
	}

	private int getDigitalPortCount() {
		return _digitalPorts.size();
	}

	private int getCounterCount() {
		return _counters.size();
	}

	private int getTriggerCount() {
		return _triggers.size();
	}

	/**
	 * Floats per input frame: single-ended values first, then differential ones.
	 */
	private int getInputFrameFloatCount() {
		return getSingleEndedCount() + getDifferentialCount();
	}

	/**
	 * Ints per input frame, in the order digital ports, counters, triggers.
	 */
	private int getInputFrameIntCount() {
		return getDigitalPortCount() + getCounterCount() + getTriggerCount();
	}

	private int getOutputFrameFloatCount() {
		return getAnalogOutputCount();
	}

	private int getOutputFrameIntCount() {
		return getDigitalPortCount();
	}

	private int getMaxInputFrames() {
		return _maxInputFrames;
	}

	/**
	 * Keeps the bit pattern of an unsigned 32-bit value in a Java int, so 4294967295 becomes -1,
	 * and rejects negatives or anything above 2^32-1.
	 */
	private static int toUint32(final long value) {
		final long maxValue = 4294967295L, minValue = 0L;
		if (value >= minValue && value <= maxValue)
			return (int) value;
		else
			throw new IllegalArgumentException("Value outside range of 32 bit unsigned int.");
	}

	/**
	 * Reverses toUint32: a negative int has 2^32 added, so -1 becomes 4294967295.
	 */
	private static long fromUint32(final int value) {
		if (value >= 0)
			return value;
		else
			return value + (1L << 32);
	}

	/**
	 * Slices the flat native buffers into count frames that share them through offsets. With 2
	 * single-ended, 1 differential, 1 port, 1 counter and no triggers, frame 1 has floats 3-4 as
	 * single-ended, float 5 as differential, int 2 as the port and int 3 as the counter.
	 */
	private List<InputFrame> convertArraysToFrames(final float[] vbuffer, final int[] buffer, final int count) {
		final List<InputFrame> r = new ArrayList<>();
		for (int i = 0, voffset = 0, offset = 0; i < count; i++, voffset += getInputFrameFloatCount(), offset += getInputFrameIntCount())
			r.add(new InputFrame(vbuffer, buffer, voffset, getSingleEndedCount(), voffset + getSingleEndedCount(), getDifferentialCount(), offset, getDigitalPortCount(), offset + getDigitalPortCount(),
					getCounterCount(), offset + getDigitalPortCount() + getCounterCount(), getTriggerCount()));

		return r;
	}

	private int getDeviceParameter(final int param) throws IOException {
		final int[] tmp = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetDeviceParameter(_handle, param, tmp));
		return tmp[0];
	}

	int getHandle() {
		return _handle;
	}

	Device(final String ident, final DeviceType deviceType, final String firmwareVersion) {
		_handle = -1;
		_maxInputFrames = -1;
		_singleEnded = new ArrayList<>();
		_differential = new ArrayList<>();
		_analogOutputs = new ArrayList<>();
		_digitalPorts = new ArrayList<>();
		_counters = new ArrayList<>();
		_triggers = new ArrayList<>();
		_leds = new ArrayList<>();
		_currentSources = new ArrayList<>();
		_ident = ident;
		_deviceType = deviceType;
		_firmwareVersion = firmwareVersion;

	}

	public void open() throws IOException {
		final int[] handleb = new int[1];

		// The copy goes into an array one byte longer, and Java zero-fills new arrays, so the
		// native side gets a NUL-terminated identifier.
		final byte[] id = _ident.getBytes();
		final byte[] idnt = new byte[id.length + 1];

		System.arraycopy(id, 0, idnt, 0, id.length);
		SystemConnector.checkError(SystemConnector.CeboMsrOpen(idnt, handleb));
		_handle = handleb[0];

		// I/O ids: first id of each peripheral group plus the channel index
		_singleEnded.clear();
		// The count is queried again on each loop test, so this loop and the ones below each make
		// one native call per iteration plus one. For example, the third single-ended input gets
		// id 0xCEB01102.
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterSingleEndedCount); i++)
			_singleEnded.add(new AnalogInput(this, 0xCEB01100 + i, TerminalMode.SingleEnded, i));
		_differential.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterDifferentialCount); i++)
			_differential.add(new AnalogInput(this, 0xCEB01200 + i, TerminalMode.Differential, i));
		_analogOutputs.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterAnalogOutputCount); i++)
			_analogOutputs.add(new AnalogOutput(this, 0xCEB01300 + i, i));
		_digitalPorts.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterDigitalPortCount); i++)
			_digitalPorts.add(new DigitalPort(this, 0xCEB01000 + i, i));
		_counters.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterCounterCount); i++)
			_counters.add(new Counter(this, 0xCEB01500 + i, i));
		_triggers.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterTriggerCount); i++)
			_triggers.add(new Trigger(this, 0xCEB01600 + i, i));
		_currentSources.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterCurrentSourceCount); i++)
			_currentSources.add(new CurrentSource(this, 0xCEB01700 + i, i));
		_leds.clear();
		for (int i = 0; i < getDeviceParameter(SystemConnector.CeboParameterLedCount); i++)
			_leds.add(new Led(this, 0xCEB01800 + i, 0));

		// Must come after the handle is set, since readNonBlocking sizes its buffers with it.
		_maxInputFrames = getDeviceParameter(SystemConnector.CeboParameterMaxInputFrames);
	}

	/**
	 * Unlike the other calls, its native status is not checked, and the handle is reset to -1
	 * either way.
	 */
	public void close() {
		SystemConnector.CeboMsrClose(_handle);
		_handle = -1;
	}

	public void resetDevice() throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrResetDevice(_handle));
	}

	public void resetPeripherals(final int mask) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrResetPeripherals(_handle,mask));
	}

	public String getIdentifier() {
		return _ident;
	}

	public DeviceType getDeviceType()
	{
		return _deviceType;
	}

	public String getFirmwareVersion() throws IOException {
		return _firmwareVersion;
	}

	/**
	 * The serial number is written into a 1024-byte buffer and converted to a String.
	 */
	public String getSerialNumber() throws IOException {
		final byte[] tmp = new byte[1024];
		SystemConnector.checkError(SystemConnector.CeboMsrGetSerialNumber(_handle, tmp));
		return Utils.convertByteArrayToString(tmp);
	}

	public float getTemperature() throws IOException {
		final float[] fb = new float[1];
		SystemConnector.checkError(SystemConnector.CeboMsrGetTemperature(_handle, fb));
		return fb[0];
	}

	public int calculateMaxBufferedInputFrames() throws IOException {
		final int[] r = new int[1];
		SystemConnector.checkError(SystemConnector.CeboMsrCalculateMaxBufferedInputFrames(_handle, r));
		return r[0];
	}

	/**
	 * Maps each input to its I/O id by concrete type. Any other type, or a null element, throws
	 * before the device is touched. The order of the array is the order sent to the device.
	 */
	public void setupInputFrame(final Input[] inputs) throws IOException {
		final int[] transformed = new int[inputs.length];
		for (int i = 0; i < inputs.length; i++)
			if (inputs[i] instanceof AnalogInput)
				transformed[i] = ((AnalogInput) inputs[i]).getIoId();
			else if (inputs[i] instanceof DigitalPort)
				transformed[i] = ((DigitalPort) inputs[i]).getIoId();
			else if (inputs[i] instanceof Trigger)
				transformed[i] = ((Trigger) inputs[i]).getIoId();
			else if (inputs[i] instanceof Counter)
				transformed[i] = ((Counter) inputs[i]).getIoId();
			else
				throw new IllegalArgumentException("Unknown input.");

		SystemConnector.checkError(SystemConnector.CeboMsrSetupInputFrame(_handle, transformed, transformed.length));
	}

	/**
	 * Both arguments are checked here before any native call. The float the device writes back is
	 * returned.
	 */
	public float startBufferedDataAcquisition(final float frameRate, final int frameCount, final boolean externalStarted) throws IOException {
		final float[] r = new float[1];

		if (frameRate <= 0)
			throw new IllegalArgumentException("frameRate must be > 0");
		if (frameCount <= 0)
			throw new IllegalArgumentException("frameCount must be > 0");

		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(_handle, externalStarted ? 1 : 0, frameRate, frameCount, r));
		return r[0];
	}

	/**
	 * Passes -1 as the frame rate, since an external signal paces the frames, and always uses the
	 * external start flag.
	 */
	public void startBufferedExternalTimedDataAcquisition(final int frameCount) throws IOException {
		final float[] r = new float[1];
		if (frameCount <= 0)
			throw new IllegalArgumentException("frameCount must be > 0");

		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(_handle, 1, -1, frameCount, r));
	}

	/**
	 * Passes -1 as the frame count for an open-ended run, which the buffered start methods replace
	 * with a positive count.
	 */
	public float startContinuousDataAcquisition(final float frameRate, final boolean externalStarted) throws IOException {
		final float[] r = new float[1];
		if (frameRate <= 0)
			throw new IllegalArgumentException("frameRate must be > 0");
		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(_handle, externalStarted ? 1 : 0, frameRate, -1, r));
		return r[0];
	}

	public void startContinuousExternalTimedDataAcquisition() throws IOException {
		final float[] r = new float[1];
		SystemConnector.checkError(SystemConnector.CeboMsrStartDataAcquisition(_handle, 1, -1, -1, r));
	}

	public void stopDataAcquisition() throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrStopDataAcquisition(_handle));
	}

	/**
	 * Buffers are sized from the channel counts set up in open(), for exactly frameCount frames.
	 */
	public List<InputFrame> readBlocking(final int frameCount) throws IOException {
		final float[] vbuffer = new float[getInputFrameFloatCount() * frameCount];
		final int[] buffer = new int[getInputFrameIntCount() * frameCount];
		SystemConnector.checkError(SystemConnector.CeboMsrReadBlocking(_handle, vbuffer, buffer, frameCount));
		return convertArraysToFrames(vbuffer, buffer, frameCount);
	}

	/**
	 * Allocates room for the device maximum, then converts only as many frames as the native call
	 * reports in countb.
	 */
	public List<InputFrame> readNonBlocking() throws IOException {
		final float[] vbuffer = new float[getInputFrameFloatCount() * getMaxInputFrames()];
		final int[] buffer = new int[getInputFrameIntCount() * getMaxInputFrames()];
		final int[] countb = new int[1];

		SystemConnector.checkError(SystemConnector.CeboMsrReadNonBlocking(_handle, vbuffer, buffer, countb));

		return convertArraysToFrames(vbuffer, buffer, countb[0]);
	}

	public InputFrame readFrame() throws IOException {
		final float[] vbuffer = new float[getInputFrameFloatCount()];
		final int[] buffer = new int[getInputFrameIntCount()];
		SystemConnector.checkError(SystemConnector.CeboMsrReadFrame(_handle, vbuffer, buffer));
		// With a single frame every offset starts at 0, giving the same layout as frame 0 in
		// convertArraysToFrames.
		return new InputFrame(vbuffer, buffer, 0, getSingleEndedCount(), getSingleEndedCount(), getDifferentialCount(), 0, getDigitalPortCount(), getDigitalPortCount(), getCounterCount(),
				getDigitalPortCount() + getCounterCount(), getTriggerCount());
	}

	/**
	 * Only analog outputs and digital ports map to ids, matching the two value arrays of an
	 * OutputFrame.
	 */
	public void setupOutputFrame(final Output[] outputs) throws IOException {
		final int[] transformed = new int[outputs.length];
		for (int i = 0; i < outputs.length; i++)
			if (outputs[i] instanceof AnalogOutput)
				transformed[i] = ((AnalogOutput) outputs[i]).getIoId();
			else if (outputs[i] instanceof DigitalPort)
				transformed[i] = ((DigitalPort) outputs[i]).getIoId();
			else
				throw new IllegalArgumentException("Unknown output.");

		SystemConnector.checkError(SystemConnector.CeboMsrSetupOutputFrame(_handle, transformed, transformed.length));
	}

	public void writeFrame(final OutputFrame frame) throws IOException {
		SystemConnector.checkError(SystemConnector.CeboMsrWriteFrame(_handle, frame.getAnalogValues(), frame.getDigitalValues()));
	}

	/**
	 * Sized from the analog output and digital port counts, so call it after open().
	 */
	public OutputFrame createOutputFrame() {
		return new OutputFrame(getOutputFrameFloatCount(), getOutputFrameIntCount());
	}

	private final List<AnalogInput> _singleEnded;

	public List<AnalogInput> getSingleEndedInputs() {
		return Collections.unmodifiableList(_singleEnded);
	}

	private final List<AnalogInput> _differential;

	public List<AnalogInput> getDifferentialInputs() {
		return Collections.unmodifiableList(_differential);
	}

	private final List<AnalogOutput> _analogOutputs;

	public List<AnalogOutput> getAnalogOutputs() {
		return Collections.unmodifiableList(_analogOutputs);
	}

	private final List<DigitalPort> _digitalPorts;

	public List<DigitalPort> getDigitalPorts() {
		return Collections.unmodifiableList(_digitalPorts);
	}

	private final List<Counter> _counters;

	public List<Counter> getCounters() {
		return Collections.unmodifiableList(_counters);
	}

	private final List<Trigger> _triggers;

	public List<Trigger> getTriggers() {
		return Collections.unmodifiableList(_triggers);
	}

	private final List<CurrentSource> _currentSources;

	public List<CurrentSource> getCurrentSources() {
		return Collections.unmodifiableList(_currentSources);
	}

	private final List<Led> _leds;

	public List<Led> getLeds() {
		return Collections.unmodifiableList(_leds);
	}

	public void readBlock(final long address, final byte[] buffer) throws IOException {
		readBlock(address, buffer, buffer.length);
	}

	/**
	 * The address is range-checked by toUint32 and throws IllegalArgumentException before the
	 * native call if it does not fit 32 unsigned bits.
	 */
	public void readBlock(final long address, final byte[] buffer, final int size) throws IOException {
		SystemConnector.checkError(SystemConnector.__CeboMsrReadBlock(_handle, toUint32(address), buffer, size));
	}

	/**
	 * The register is returned as an unsigned value in a long, via fromUint32.
	 */
	public long readRegister(final long address) throws IOException {
		final int[] r = new int[1];
		SystemConnector.checkError(SystemConnector.__CeboMsrReadRegister(_handle, toUint32(address), r));
		return fromUint32(r[0]);
	}

	public void writeBlock(final long address, final byte[] buffer) throws IOException {
		writeBlock(address, buffer, buffer.length);
	}

	public void writeBlock(final long address, final byte[] buffer, final int size) throws IOException {
		SystemConnector.checkError(SystemConnector.__CeboMsrWriteBlock(_handle, toUint32(address), buffer, size));
	}

	/**
	 * Both the address and the value must fit 32 unsigned bits.
	 */
	public void writeRegister(final long address, final long value) throws IOException {
		SystemConnector.checkError(SystemConnector.__CeboMsrWriteRegister(_handle, toUint32(address), toUint32(value)));
	}

	@Override
	public String toString() {
		return "CeboMsr-Device: " + _ident;
	}

	public static final int FlagResetInputFifo = 1;
}
