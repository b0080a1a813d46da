/*
 * Binds the native library's functions as static Java methods through JNA and turns their integer
 * result codes into Java exceptions. Callers in this package pass the int results of these
 * functions to checkError, where zero means success, and read results from one-element arrays and
 * byte buffers the library fills. Binding happens once in the static initializer when the class
 * first loads, before any native call can run.
 */
package com.miredex.cebo.cebomsr;

import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.io.IOException;

/**
 * Wrapper of cebomsr API
 */

final class SystemConnector {
	
	// The top byte of the error code selects the exception type
	public static void checkError(int ecode) {
		// Any nonzero code first fetches its message: the library reports the needed buffer
		// length, then fills that many bytes, which are decoded with the platform default charset.
		if (ecode != 0) {
			final byte[] buff = new byte[CeboMsrGetErrorLength(ecode)];
			CeboMsrGetError(ecode, buff);
			final String message = new String(buff);
			// The mask widens the code to an unsigned value before shifting, so a code with the
			// top bit set still yields its top byte: 0x80000001 is negative as an int, but masked
			// and shifted by 24 it gives 0x80 and an IllegalArgumentException, whereas a plain int
			// shift would sign-extend to -128 and fall to the default case. Likewise 0x20000005
			// gives 0x20 and an IllegalStateException.
			switch ((int)((ecode & 0x00000000FFFFFFFFL) >> 24)) {
			// IOException is checked and checkError declares no throws, so it leaves through
			// sneakyThrow, which is why the device classes declare IOException; the throw keyword
			// here only satisfies the compiler, as sneakyThrow never returns.
			case   0x10: throw sneakyThrow(new IOException(message));
			case   0x20: throw new IllegalStateException(message);
			case   0x40: throw new IndexOutOfBoundsException(message);
			case   0x80: throw new IllegalArgumentException(message);
			default: throw new RuntimeException("(internal) Unhandled error: " + message);            
			}
		}
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the throwable is thrown as is without the
		// compiler requiring it to be declared.
		throw (T) thrown;
	}

	private static boolean initialized = true;

	static {
		// JNA direct mapping binds every native method of this class to the library function of
		// the same name.
		Native.register(libraryName());
	}

	private static String libraryName() {
		// Windows library names depend on whether os.arch contains "64"; other platforms use the
		// plain name, which JNA maps to the platform's file name.
		if (Platform.isWindows()) {
			if (System.getProperty("os.arch").contains("64")) {
				return "cebomsr-1.6-x86_64";
			}
			return "cebomsr-1.6-x86";
		}
		return "cebomsr-1.6";
	}

	/**
	 * checkError uses this result to size the buffer passed to CeboMsrGetError.
	 */
	public native static int CeboMsrGetErrorLength(int error);

	public native static void CeboMsrGetError(int error, byte[] text); // NOTE: Len of text in above

	public native static int CeboMsrGetApiVersion(byte[] version);

	/**
	 * One-element arrays here and below are out-parameters that the library writes into.
	 */
	public native static int CeboMsrBeginEnumerate(int[] numDevices, int type);

	public native static int CeboMsrBeginEnumerateNetwork(String hostsFile, int port, int[] numDevices, int type);

	public native static int CeboMsrGetIdentifier(int index, byte[] deviceId, int[] deviceCategory,
			byte[] friendlyName);

	public native static int CeboMsrOpen(byte[] deviceId, int[] deviceHandle);

	public native static int CeboMsrClose(int deviceHandle);

	public native static int CeboMsrResetDevice(int deviceHandle);

	public native static int CeboMsrGetDeviceParameter(int deviceHandle, int parameter, int[] value);

	public native static int CeboMsrGetDigitalPortIoCount(int deviceHandle, int type, int[] result);

	public native static int CeboMsrGetPeripheralName(int deviceHandle, int m_subModIdx, byte[] subModuleName);

	public native static int CeboMsrGetDigitalPortIoName(int deviceHandle, int type, int index, byte[] channelName);

	public native static int CeboMsrEnumerateRanges(int deviceHandle, int m_subModIdx, int index /*where to start enumerating from*/, int[] ranges);

	public native static int CeboMsrGetRangeMinMax(int deviceHandle, int m_subModIdx, int range, float[] min, float[] max);

	public native static int CeboMsrGetDefaultAnalogInputInterChannelDelay(int deviceHandle, int idx, int mode, int[] clockCycles);

	public native static int CeboMsrGetMinAnalogInputInterChannelDelay(int deviceHandle, int idx, int[] minDelay);

	public native static int CeboMsrGetSerialNumber(int deviceHandle, byte[] serialNumber);

	public native static int CeboMsrGetTemperature(int deviceHandle, float[] temperature);

	public native static int CeboMsrSetLed(int deviceHandle, int ledNo, int state);

	public native static int CeboMsrGetReferenceCurrent(int deviceHandle, int m_subModIdx, float[] current);

	public native static int CeboMsrSetDigitalPortOutputEnableMask(int deviceHandle, int port, int mask);

	public native static int CeboMsrSetAnalogInputParameters(int deviceHandle, int m_subModIdx, int range, int delay, int[] actualDelay);

	public native static int CeboMsrGetAnalogInputParameters(int deviceHandle, int m_subModIdx, int[] mode, int[] delay);

	public native static int CeboMsrSetTriggerConfig(int deviceHandle, int index, int config);

	public native static int CeboMsrResetCounter(int deviceHandle, int m_subModIdx);

	public native static int CeboMsrSetCounterEnable(int deviceHandle, int m_subModIdx, int enable);

	public native static int CeboMsrSetupInputFrame(int deviceHandle, int[] subModuleIds, int frameSize);

	public native static int CeboMsrStartDataAcquisition(int deviceHandle, int options, float rate, int samplesPerChannel,
			float[] actualRate);

	public native static int CeboMsrStopDataAcquisition(int deviceHandle);

	public native static int CeboMsrReadBlocking(int deviceHandle, float[] data, int[] scans, int timeout);

	public native static int CeboMsrReadNonBlocking(int deviceHandle, float[] data, int[] scans, int[] availScans);

	public native static int CeboMsrReadDigitalPort(int deviceHandle, int m_subModIdx, int[] value);

	public native static int CeboMsrReadAnalogInput(int deviceHandle, int m_subModIdx, float[] value);

	public native static int CeboMsrReadFrame(int deviceHandle, float[] values, int[] updated);

	public native static int CeboMsrReadCounter(int deviceHandle, int m_subModIdx, long[] counts);

	public native static int CeboMsrSetupOutputFrame(int deviceHandle, int[] ids, int size);

	public native static int CeboMsrWriteDigitalPort(int deviceHandle, int m_subModIdx, int value);

	public native static int CeboMsrWriteAnalogOutput(int deviceHandle, int idx, float value);

	public native static int CeboMsrWriteFrame(int deviceHandle, float[] frame, int[] updated);

	public native static int __CeboMsrReadRegister(int deviceHandle, int address, int[] value);

	public native static int __CeboMsrWriteRegister(int deviceHandle, int address, int value);

}
