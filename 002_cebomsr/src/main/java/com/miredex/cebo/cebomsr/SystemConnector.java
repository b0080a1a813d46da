package com.miredex.cebo.cebomsr;

import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.io.IOException;

/**
 * Wraps the MIREDEX CEBO-MSR C API.
 *
 * <remarks>
 * With the help of this the complete API of the shared CEBO-MSR C library is wrapped and made accessible.
 *
 * Native DLL's:
 * -------------
 *
 * This wrapper is designed to use the CEBO-MSR native library:
 * - cebomsr-1.6-x86.dll  (32bit Windows users)
 * - cebomsr-1.6-x86_64.dll  (64bit Windows users)
 * - cebomsr-1.6.so  (Linux users)
 *
 * The user needs to take care to provide the adequate library on the application path.
 *
 * Note: The library name needs to be referred to without file ending.
 * </remarks>
 */
final class SystemConnector {

    /**
     * Flag for verbose console logging.
     */
    private static boolean _logInfo = true;

    /**
     * Enumerate or specify all devices of the types 'CeboStick' and 'CeboLC' connected via USB.
     *
     */
    public static final int CeboMsrTypeAll = 0xCEB01000;

    /**
     * Enumerate or specify all devices of the type 'CeboLC' connected via USB.
     *
     */
    public static final int CeboMsrTypeUsb = 0xCEB01001;

    /**
     * Enumerate or specify all devices of the type 'CeboLC' (USB).
     *
     */
    public static final int CeboMsrTypeCeboLC = 0xCEB01010;

    /**
     * Enumerate or specify all devices of the type 'CeboStick' (USB).
     *
     */
    public static final int CeboMsrTypeCeboStick = 0xCEB01011;

    /**
     * Size of identifier- and error-buffer
     *
     */
    public static final int MaxIdentLength = 1024;

    /**
     * Device parameter index: Count of single ended inputs available at the device.
     *
     * Use {@link SystemConnector#CeboMsrEnumerateRanges(int, int, int, int[])} to enumerate the voltage ranges
     * supported by each of the single ended inputs.
     *
     */
    public static final int CeboParameterSingleEndedCount = 0;

    /**
     * Device parameter index: Count of differential inputs available at the device.
     *
     * Use {@link SystemConnector#CeboMsrEnumerateRanges(int, int, int, int[])} to enumerate the voltage ranges
     * supported by each of the differential inputs.
     *
     */
    public static final int CeboParameterDifferentialCount = 1;

    /**
     * Device parameter index: Count of analog outputs available at the device.
     *
     */
    public static final int CeboParameterAnalogOutputCount = 2;

    /**
     * Device parameter index: Count of digital ports available at the device.
     *
     * In combination with {@link SystemConnector#CeboMsrGetDigitalPortIoCount(int, int, int[])} this gives the complete
     * count of digital I/O's available at the device.
     *
     */
    public static final int CeboParameterDigitalPortCount = 3;

    /**
     * Device parameter index: Count of counters available at the device.
     *
     */
    public static final int CeboParameterCounterCount = 4;

    /**
     * Device parameter index: Count of triggers available at the device.
     *
     * A trigger provides definable input- and output-functionality depending on the configuration set by
     * {@link SystemConnector#CeboMsrSetTriggerConfig(int, int, int)}.
     *
     */
    public static final int CeboParameterTriggerCount = 5;

    /**
     * Device parameter index: Maximum count of input frames searchable via fifo.
     *
     */
    public static final int CeboParameterMaxInputFrames = 6;

    /**
     * Device parameter index: Count of reference current sources available at the device.
     *
     */
    public static final int CeboParameterCurrentSourceCount = 7;

    /**
     * Device parameter index: Count of LED's available at the device.
     *
     */
    public static final int CeboParameterLedCount = 8;

    /**
     * I/O id of a digital port. Used to address a digital port in calls to
     * {@link SystemConnector#CeboMsrReadDigitalPort(int, int, int[])}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort0 = 0xCEB02000;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort1 = 0xCEB02001;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort2 = 0xCEB02002;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort3 = 0xCEB02003;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort4 = 0xCEB02004;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort5 = 0xCEB02005;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort6 = 0xCEB02006;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDigitalPort0}.
     *
     */
    public static final int CeboMsrIoIdDigitalPort7 = 0xCEB02007;

    /**
     * I/O id of a single ended input. Used to address a single ended input in calls to
     * {@link SystemConnector#CeboMsrReadAnalogInput(int, int, float[])}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded0 = 0xCEB02100;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded1 = 0xCEB02101;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded2 = 0xCEB02102;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded3 = 0xCEB02103;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded4 = 0xCEB02104;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded5 = 0xCEB02105;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded6 = 0xCEB02106;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded7 = 0xCEB02107;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded8 = 0xCEB02108;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded9 = 0xCEB02109;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded10 = 0xCEB0210A;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded11 = 0xCEB0210B;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded12 = 0xCEB0210C;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded13 = 0xCEB0210D;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded14 = 0xCEB0210E;

    /**
     * See {@link SystemConnector#CeboMsrIoIdSingleEnded0}.
     *
     */
    public static final int CeboMsrIoIdSingleEnded15 = 0xCEB0210F;

    /**
     * I/O id of a differential input. Used to address a differential input in calls to
     * {@link SystemConnector#CeboMsrReadAnalogInput(int, int, float[])}.
     *
     */
    public static final int CeboMsrIoIdDifferential0 = 0xCEB02200;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential1 = 0xCEB02201;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential2 = 0xCEB02202;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential3 = 0xCEB02203;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential4 = 0xCEB02204;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential5 = 0xCEB02205;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential6 = 0xCEB02206;

    /**
     * See {@link SystemConnector#CeboMsrIoIdDifferential0}.
     *
     */
    public static final int CeboMsrIoIdDifferential7 = 0xCEB02207;

    /**
     * I/O id of a analog output. Used to address an analog output in calls to
     * {@link SystemConnector#CeboMsrWriteAnalogOutput(int, int, float)}.
     *
     */
    public static final int CeboMsrIoIdAnalogOutput0 = 0xCEB02300;

    /**
     * See {@link SystemConnector#CeboMsrIoIdAnalogOutput0}.
     *
     */
    public static final int CeboMsrIoIdAnalogOutput1 = 0xCEB02301;

    /**
     * Range id. Gets supplied to functions like {@link SystemConnector#CeboMsrGetRangeMinMax(int, int, int, float[], float[])} to perform
     * actions on the corresponding input range.
     *
     */
    public static final int CeboMsrRange0 = 0xCEB02400;

    /**
     * See {@link SystemConnector#CeboMsrRange0}.
     *
     */
    public static final int CeboMsrRange1 = 0xCEB02401;

    /**
     * See {@link SystemConnector#CeboMsrRange0}.
     *
     */
    public static final int CeboMsrRange2 = 0xCEB02402;

    /**
     * See {@link SystemConnector#CeboMsrRange0}.
     *
     */
    public static final int CeboMsrRange3 = 0xCEB02403;

    /**
     * Illegal input range given.
     *
     */
    public static final int CeboMsrRangeInvalid = 0xCEB024FF;

    /**
     * I/O id of a counter. Used to address a counter in calls to
     * {@link SystemConnector#CeboMsrReadCounter(int, int, long[])}.
     *
     */
    public static final int CeboMsrIoIdCounter0 = 0xCEB02500;

    /**
     * I/O id of a trigger. Used to address a trigger in calls to
     * {@link SystemConnector#CeboMsrSetTriggerConfig(int, int, int)}.
     *
     */
    public static final int CeboMsrIoIdTrigger0 = 0xCEB02600;

    /**
     * Id of a reference current source.
     *
     */
    public static final int CeboMsrCurrentSource0 = 0xCEB02700;

    /**
     * See {@link SystemConnector#CeboMsrCurrentSource0}.
     *
     */
    public static final int CeboMsrCurrentSource1 = 0xCEB02701;

    /**
     * Id of the LED.
     *
     */
    public static final int CeboMsrLedIndicator = 0xCEB02800;

    /**
     * Used to perform a reset of a peripheral device. Supply this to
     * {@link SystemConnector#CeboMsrResetPeripherals(int, int)} to reset the input fifo.
     *
     */
    public static final int CeboMsrPeripheralResetMaskInputFifo = 0x00000001;

    /**
     * Configuration value of trigger.
     *
     */
    public static final int CeboMsrTriggerOutputPulse = 0xCEB02900;

    /**
     * See {@link SystemConnector#CeboMsrTriggerOutputPulse}.
     *
     */
    public static final int CeboMsrTriggerOutputAlternating = 0xCEB02901;

    /**
     * See {@link SystemConnector#CeboMsrTriggerOutputPulse}.
     *
     */
    public static final int CeboMsrTriggerInputRisingEdge = 0xCEB02902;

    /**
     * See {@link SystemConnector#CeboMsrTriggerOutputPulse}.
     *
     */
    public static final int CeboMsrTriggerInputFallingEdge = 0xCEB02903;

    /**
     * See {@link SystemConnector#CeboMsrTriggerOutputPulse}.
     *
     */
    public static final int CeboMsrTriggerInputAlternating = 0xCEB02904;

    /**
     * Configuration value of counter.
     *
     */
    public static final int CeboMsrCounterConfigRisingEdge = 0xCEB02A00;

    /**
     * See
     * {@link SystemConnector#CeboMsrCounterConfigRisingEdge} .
     *
     */
    public static final int CeboMsrCounterConfigFallingEdge = 0xCEB02A01;

    /**
     * See
     * {@link SystemConnector#CeboMsrCounterConfigRisingEdge} .
     *
     */
    public static final int CeboMsrCounterConfigAlternating = 0xCEB02A02;

    static {
        // bind the native methods to the platform specific library
        Native.register(SystemConnector.getLibraryName());
    }

    /**
     * Constructor is declared private.
     *
     */
    private SystemConnector() {
    }

    /**
     * Returns the OS dependent library name to be used
     * @return the library name
     */
    private static String getLibraryName() {
        // This builds the base name given to Native.register in the static initializer, so it runs
        // once, when the class is initialized and before any native method can be called. JNA adds
        // the platform file extension itself, which is why no suffix appears here. On Windows the
        // choice follows os.arch, which reports the architecture of the running JVM rather than of
        // the operating system. A 32-bit JVM on 64-bit Windows therefore reports "x86" and gets
        // the 32-bit DLL, matching the process that has to load it. Any os.arch value containing
        // "64", such as "amd64", selects the x86_64 name. All non-Windows platforms share one name
        // regardless of architecture.
        String fileName;

        // check for windows
        if (Platform.isWindows()) {
            // check for 64bit
            if (System.getProperty("os.arch").contains("64")) {
                // 64bit library
                fileName = "cebomsr-1.6-x86_64";
            } else {
                // 32bit library
                fileName = "cebomsr-1.6-x86";
            }
        } else {
            // other platforms
            fileName = "cebomsr-1.6";
        }

        // If no library by this name can be loaded, Native.register throws UnsatisfiedLinkError
        // from the static initializer. The class then fails to initialize, and later uses of it
        // throw NoClassDefFoundError. The static final int constants are compile-time constants
        // inlined by the compiler, so reading them never triggers this initializer.
        return fileName;
    }

    /**
     * Checks if the given API error code occurred and internally calls CeboMsrGetError(),
     * if so and throws the corresponding exception.
     *
     * @param errorCode
     *        The error code that was returned by CEBO-MSR API.
     *
     * @throws java.io.IOException
     *         in case of an I/O problem.
     */
    public static void checkError(int errorCode) throws IOException {
        // Zero is the only success value and the only case in which this method returns. Every
        // other code, negative ones included, ends in an exception.
        if (errorCode != 0) {
            // The length is fetched first so the buffer can be sized for exactly what
            // CeboMsrGetError writes for this code. As documented on CeboMsrGetErrorLength, it may
            // count a terminating NUL byte.
            int len = CeboMsrGetErrorLength(errorCode);
            byte[] buffer = new byte[len];
            // JNA passes a primitive byte array as a pointer to native memory of the same size and
            // copies the contents back into the array when the call returns. That is why the
            // message can be read from buffer afterwards. The native call receives no length, so
            // it depends on the buffer being at least len bytes long.
            CeboMsrGetError(errorCode, buffer);
            // The whole buffer becomes the message text, decoded with the JVM default charset.
            // This includes a terminating NUL if one was counted in len.
            String error = new String(buffer);
            // The error class is the top byte of the code, read as an unsigned 32-bit value.
            // Widening to long and masking with 0xFFFFFFFF first keeps the shift from
            // sign-extending. For 0x80000005 a plain int shift by 24 would give -128, while this
            // gives 0x80 = 128. For 0x10000002 the result is 16, and the result always lies in
            // 0..255. The low 24 bits play no part in choosing the exception type.
            int errorClass = (int) ((errorCode & 0x00000000ffffffFFL) >> 24);
            // Only the exact class values 128, 64, 32 and 16 are mapped. Any other top byte,
            // including combinations such as 0x30 or 0xC0, falls to default. Every branch throws,
            // so placing default first and leaving out break statements change nothing. No nonzero
            // code lets this method return normally.
            switch (errorClass) {
                /* (Internally) Unhandled/unmapped exception */
                default:
                    // RuntimeException is unchecked, so it is not covered by the throws
                    // IOException clause. It passes through handlers that catch only IOException.
                    throw new RuntimeException("(internal) Unhandled error: " + error);
                /* Maps to java.lang.IllegalArgumentException */
                case 128:
                    // Class 128 has the top bit set, so such codes are negative as Java ints. The
                    // mapped IllegalArgumentException is unchecked and not declared in the throws
                    // clause.
                    throw new java.lang.IllegalArgumentException(error);
                /* Maps to java.lang.IndexOutOfBoundsException */
                case 64:
                    // Class 64 maps to IndexOutOfBoundsException, which is unchecked and not
                    // declared in the throws clause.
                    throw new java.lang.IndexOutOfBoundsException(error);
                /* Maps to java.lang.IllegalStateException */
                case 32:
                    // Class 32 maps to IllegalStateException, which is unchecked and not declared
                    // in the throws clause.
                    throw new java.lang.IllegalStateException(error);
                /* Maps to java.io.IOException */
                case 16:
                    // Class 16 is the only mapping to a checked exception, and the only one the
                    // throws clause declares.
                    throw new java.io.IOException(error);
            }
        }
    }

    /**
     * Gets the length in bytes of an API error description.
     *
     * @param[in] errorCode
     *        Error code as returned by CeboMsrGetApiVersion() or other API functions.
     *
     * @return
     *        The length (may include a terminating nulltoken).
     */
    public static native int CeboMsrGetErrorLength(int errorCode);

    /**
     * Gets a human readable UTF-8 encoded error message describing the provided API error code.
     *
     * @param[in] errorCode
     *        Error code as returned by CeboMsrGetApiVersion() or other API functions.
     *
     * @param[out] message
     *        Error message describing the API error (may contain a terminating nulltoken).
     */
    public static native void CeboMsrGetError(int errorCode, byte[] message);

    /**
     * Gets the version of the shared library.
     *
     * @param[in,out] version
     *        Buffer that receives the version string.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetApiVersion(byte[] version);

    /**
     * Determines the amount of devices of the specified type currently available for use
     * with this API. This function does not allow distinguishing between multiple devices
     * of the same type, as there is no fixed order guaranteed.
     *
     * @param[out] deviceCount
     *        Amount of devices found of the specified type.
     *
     * @param[in] deviceType
     *        Type of CEBO-MSR products that should be included in enumeration.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrBeginEnumerate(int[] deviceCount, int deviceType);

    /**
     * Determines the amount of devices of the specified type currently available via network for use
     * with this API. This function cannot distinguish between multiple devices
     * of the same type because there is no fixed order guaranteed.
     *
     * @param[in] address
     *        Ip address of the broker server.
     *
     * @param[in] port
     *        Port number of the broker server.
     *
     * @param[out] deviceCount
     *        Amount of devices found of the specified type.
     *
     * @param[in] deviceType
     *        Type of devices that should be included in enumeration. Use {@link SystemConnector#CeboMsrTypeAll, SystemConnector#CeboMsrTypeUsb}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrBeginEnumerateNetwork(String address, int port, int[] deviceCount, int deviceType);

    /**
     * Retrieves the identifier string of a single device. Only valid after a previous call to
     * {@link SystemConnector#CeboMsrBeginEnumerate(int[], int)} has been made.
     *
     * @param[in] deviceIndex
     *        Device to be accessed. Must be in the range of [0, * deviceCount).
     *
     * @param[out] identifier
     *        Identifier string.
     *
     * @param[out] deviceType
     *        Type of the device, one of the CeboMsrType constants.
     *
     * @param[out] version
     *        Firmware version string.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetIdentifier(int deviceIndex, byte[] identifier, int[] deviceType, byte[] version);

    /**
     * Opens a device for use with the API. Input and Output buffers are cleared.
     *
     * @param[in] identifier
     *        Identifier string of device.
     *
     * @param[out] deviceHandle
     *        Handle associated with the device.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrOpen(byte[] identifier, int[] deviceHandle);

    /**
     * Closes the previously opened device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrClose(int deviceHandle);

    /**
     * Resets the device. This will make all buffered analog outputs invalid.
     * If the data acquisition is started during reset, that will be stopped.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrResetDevice(int deviceHandle);

    /**
     * Performs a reset on the peripheral device/s.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] mask
     *        The peripherals to be reset. This is a combination of the CEBO_MSR_PERIPHERAL_RESET_MASK_* flags. Use {@link SystemConnector#CeboMsrPeripheralResetMaskInputFifo}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrResetPeripherals(int deviceHandle, int mask);

    /**
     * Gets a device specific parameter.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] parameterIndex
     *        Index of the parameter to be retrieved. Use {@link SystemConnector#CeboParameterAnalogOutputCount, SystemConnector#CeboParameterCounterCount, SystemConnector#CeboParameterCurrentSourceCount, SystemConnector#CeboParameterDifferentialCount, SystemConnector#CeboParameterDigitalPortCount, SystemConnector#CeboParameterLedCount, SystemConnector#CeboParameterMaxInputFrames, SystemConnector#CeboParameterSingleEndedCount, SystemConnector#CeboParameterTriggerCount}.
     *
     * @param[out] parameter
     *        Parameter's value returned as 32-bit integer.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetDeviceParameter(int deviceHandle, int parameterIndex, int[] parameter);

    /**
     * Returns the count of I/O's of the specified digital port.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] portIoId
     *        I/O id of port. Use {@link SystemConnector#CeboMsrIoIdDigitalPort0, SystemConnector#CeboMsrIoIdDigitalPort1, SystemConnector#CeboMsrIoIdDigitalPort2, SystemConnector#CeboMsrIoIdDigitalPort3, SystemConnector#CeboMsrIoIdDigitalPort4, SystemConnector#CeboMsrIoIdDigitalPort5, SystemConnector#CeboMsrIoIdDigitalPort6, SystemConnector#CeboMsrIoIdDigitalPort7}.
     *
     * @param[out] ioCount
     *        Count of I/O's of the specified digital port.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetDigitalPortIoCount(int deviceHandle, int portIoId, int[] ioCount);

    /**
     * Gets the name of a peripheral of that device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] peripheralId
     *        I/O id of peripheral to get the name for.
     *
     * @param[in,out] name
     *        Name of given peripheral in UTF-8 encoding. A value of nullptr is accepted.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetPeripheralName(int deviceHandle, int peripheralId, byte[] name);

    /**
     * Gets the name of a digital I/O of that device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] digitalPortId
     *        I/O id of the port containing the specified I/O.
     *
     * @param[in] ioIndex
     *        Index of digital I/O to retrieve the name for.
     *
     * @param[in,out] name
     *        Name of given digital I/O in UTF-8 encoding. A value of nullptr is accepted.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetDigitalPortIoName(int deviceHandle, int digitalPortId, int ioIndex, byte[] name);

    /**
     * Returns the ids of one of the supported ranges of an analog input device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ioId
     *        I/O id of single ended input or differential input. Use {@link SystemConnector#CeboMsrIoIdDifferential0, SystemConnector#CeboMsrIoIdDifferential1, SystemConnector#CeboMsrIoIdDifferential2, SystemConnector#CeboMsrIoIdDifferential3, SystemConnector#CeboMsrIoIdDifferential4, SystemConnector#CeboMsrIoIdDifferential5, SystemConnector#CeboMsrIoIdDifferential6, SystemConnector#CeboMsrIoIdDifferential7, SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[in] rangeIndex
     *        Index of range to retrieve, must be in [0, rangeCount).
     *
     * @param[out] range
     *        Range id associated to the specified range index. Use {@link SystemConnector#CeboMsrRange0, SystemConnector#CeboMsrRange1, SystemConnector#CeboMsrRange2, SystemConnector#CeboMsrRange3}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrEnumerateRanges(int deviceHandle, int ioId, int rangeIndex, int[] range);

    /**
     * Returns the minimum and maximum values of an input range.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ioId
     *        I/O id of single ended input or differential input. Use {@link SystemConnector#CeboMsrIoIdDifferential0, SystemConnector#CeboMsrIoIdDifferential1, SystemConnector#CeboMsrIoIdDifferential2, SystemConnector#CeboMsrIoIdDifferential3, SystemConnector#CeboMsrIoIdDifferential4, SystemConnector#CeboMsrIoIdDifferential5, SystemConnector#CeboMsrIoIdDifferential6, SystemConnector#CeboMsrIoIdDifferential7, SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[in] range
     *        Range to get min and max values for. Use {@link SystemConnector#CeboMsrRange0, SystemConnector#CeboMsrRange1, SystemConnector#CeboMsrRange2, SystemConnector#CeboMsrRange3}.
     *
     * @param[out] minV
     *        Minimum input voltage of the specified range.
     *
     * @param[out] maxV
     *        Maximum input voltage of the specified range.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetRangeMinMax(int deviceHandle, int ioId, int range, float[] minV, float[] maxV);

    /**
     * Returns the default inter-channel delay.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ioId
     *        I/O id of single ended input or differential input. Use {@link SystemConnector#CeboMsrIoIdDifferential0, SystemConnector#CeboMsrIoIdDifferential1, SystemConnector#CeboMsrIoIdDifferential2, SystemConnector#CeboMsrIoIdDifferential3, SystemConnector#CeboMsrIoIdDifferential4, SystemConnector#CeboMsrIoIdDifferential5, SystemConnector#CeboMsrIoIdDifferential6, SystemConnector#CeboMsrIoIdDifferential7, SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[in] range
     *        Range to get default inter-channel delay for. Use {@link SystemConnector#CeboMsrRange0, SystemConnector#CeboMsrRange1, SystemConnector#CeboMsrRange2, SystemConnector#CeboMsrRange3}.
     *
     * @param[out] delay
     *        Default inter-channel delay in microseconds.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetDefaultAnalogInputInterChannelDelay(int deviceHandle, int ioId, int range, int[] delay);

    /**
     * Returns the minimum supported inter-channel delay.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ioId
     *        I/O id of single ended input or differential input. Use {@link SystemConnector#CeboMsrIoIdDifferential0, SystemConnector#CeboMsrIoIdDifferential1, SystemConnector#CeboMsrIoIdDifferential2, SystemConnector#CeboMsrIoIdDifferential3, SystemConnector#CeboMsrIoIdDifferential4, SystemConnector#CeboMsrIoIdDifferential5, SystemConnector#CeboMsrIoIdDifferential6, SystemConnector#CeboMsrIoIdDifferential7, SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[out] delay
     *        Minimum supported inter-channel delay in microseconds.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetMinAnalogInputInterChannelDelay(int deviceHandle, int ioId, int[] delay);

    /**
     * Retrieves the serial number string of the device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in,out] serialNumber
     *        Buffer that receives the serial number string. A value of nullptr is accepted.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetSerialNumber(int deviceHandle, byte[] serialNumber);

    /**
     * Retrieves the temperature of the device, measured inside of the device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[out] temperature
     *        Temperature in (degree Celsius).
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetTemperature(int deviceHandle, float[] temperature);

    /**
     * Configures the device LED.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ledId
     *        I/O id of LED. Use {@link SystemConnector#CeboMsrLedIndicator}.
     *
     * @param[in] state
     *        CEBO_MSR_STATE_OFF, CEBO_MSR_STATE_ON.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetLed(int deviceHandle, int ledId, int state);

    /**
     * Retrieves the reference current of a specific current source measured inside of the device in micro Ampere (uA).
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] currentSourceId
     *        Id of the current source. Use {@link SystemConnector#CeboMsrCurrentSource0, SystemConnector#CeboMsrCurrentSource1}.
     *
     * @param[out] referenceCurrent
     *        Measured reference current in (uA).
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetReferenceCurrent(int deviceHandle, int currentSourceId, float[] referenceCurrent);

    /**
     * Configures the bidirectional pins' input/output mode, by specifying an output enable mask.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] port
     *        I/O id of port. Use {@link SystemConnector#CeboMsrIoIdDigitalPort0, SystemConnector#CeboMsrIoIdDigitalPort1, SystemConnector#CeboMsrIoIdDigitalPort2, SystemConnector#CeboMsrIoIdDigitalPort3, SystemConnector#CeboMsrIoIdDigitalPort4, SystemConnector#CeboMsrIoIdDigitalPort5, SystemConnector#CeboMsrIoIdDigitalPort6, SystemConnector#CeboMsrIoIdDigitalPort7}.
     *
     * @param[in] outputEnableMask
     *        Enable mask to configure port pins.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetDigitalPortOutputEnableMask(int deviceHandle, int port, int outputEnableMask);

    /**
     * Sets up parameters of single ended- or differential- analog input to be applied during analog input read.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ioId
     *        I/O id of single ended input or differential input. Use {@link SystemConnector#CeboMsrIoIdDifferential0, SystemConnector#CeboMsrIoIdDifferential1, SystemConnector#CeboMsrIoIdDifferential2, SystemConnector#CeboMsrIoIdDifferential3, SystemConnector#CeboMsrIoIdDifferential4, SystemConnector#CeboMsrIoIdDifferential5, SystemConnector#CeboMsrIoIdDifferential6, SystemConnector#CeboMsrIoIdDifferential7, SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[in] rangeId
     *        Range id of single ended- or differential- input. Use {@link SystemConnector#CeboMsrRange0, SystemConnector#CeboMsrRange1, SystemConnector#CeboMsrRange2, SystemConnector#CeboMsrRange3}.
     *
     * @param[in] interChannelDelay
     *        Delay between the sampling of individual input channels in microseconds (minimum delay is {@link SystemConnector#CeboMsrGetMinAnalogInputInterChannelDelay(int, int, int[])} and the default delay for each given range is {@link SystemConnector#CeboMsrGetDefaultAnalogInputInterChannelDelay(int, int, int, int[])}).
     *
     * @param[out] actualInterChannelDelay
     *        Actual inter channel delay set to the device (this may vary from delay given due to limited timer resolution).
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetAnalogInputParameters(int deviceHandle, int ioId, int rangeId, int interChannelDelay, int[] actualInterChannelDelay);

    /**
     * Returns the parameters of single ended- or differential- analog input.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] ioId
     *        I/O id of single ended input or differential input. Use {@link SystemConnector#CeboMsrIoIdDifferential0, SystemConnector#CeboMsrIoIdDifferential1, SystemConnector#CeboMsrIoIdDifferential2, SystemConnector#CeboMsrIoIdDifferential3, SystemConnector#CeboMsrIoIdDifferential4, SystemConnector#CeboMsrIoIdDifferential5, SystemConnector#CeboMsrIoIdDifferential6, SystemConnector#CeboMsrIoIdDifferential7, SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[out] rangeId
     *        Range id of single ended- or differential- input. Use {@link SystemConnector#CeboMsrRange0, SystemConnector#CeboMsrRange1, SystemConnector#CeboMsrRange2, SystemConnector#CeboMsrRange3}.
     *
     * @param[out] interChannelDelay
     *        Inter-channel delay set to the device in microseconds.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetAnalogInputParameters(int deviceHandle, int ioId, int[] rangeId, int[] interChannelDelay);

    /**
     * Configures a trigger.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] triggerIoId
     *        I/O id of trigger. Use {@link SystemConnector#CeboMsrIoIdTrigger0}.
     *
     * @param[in] configuration
     *        Configuration value for the trigger. Use {@link SystemConnector#CeboMsrTriggerOutputAlternating, SystemConnector#CeboMsrTriggerOutputPulse, SystemConnector#CeboMsrTriggerInputAlternating, SystemConnector#CeboMsrTriggerInputFallingEdge, SystemConnector#CeboMsrTriggerInputRisingEdge}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetTriggerConfig(int deviceHandle, int triggerIoId, int configuration);

    /**
     * Returns the trigger configuration of a given trigger.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] triggerIoId
     *        I/O id of trigger. Use {@link SystemConnector#CeboMsrIoIdTrigger0}.
     *
     * @param[out] configuration
     *        Configuration set to the trigger. Use {@link SystemConnector#CeboMsrTriggerOutputAlternating, SystemConnector#CeboMsrTriggerOutputPulse, SystemConnector#CeboMsrTriggerInputAlternating, SystemConnector#CeboMsrTriggerInputFallingEdge, SystemConnector#CeboMsrTriggerInputRisingEdge}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetTriggerConfig(int deviceHandle, int triggerIoId, int[] configuration);

    /**
     * Enables or disables a trigger.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] triggerIoId
     *        I/O id of trigger. Use {@link SystemConnector#CeboMsrIoIdTrigger0}.
     *
     * @param[in] state
     *        CEBO_MSR_STATE_OFF, CEBO_MSR_STATE_ON.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetTriggerEnable(int deviceHandle, int triggerIoId, int state);

    /**
     * Gets the state of a CEBO-MSR trigger.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] triggerIoId
     *        I/O id of trigger. Use {@link SystemConnector#CeboMsrIoIdTrigger0}.
     *
     * @param[out] state
     *        The current state of the trigger.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetTriggerEnable(int deviceHandle, int triggerIoId, int[] state);

    /**
     * Sets the counter value to 0.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] counterIoId
     *        I/O id of counter. Use {@link SystemConnector#CeboMsrIoIdCounter0}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrResetCounter(int deviceHandle, int counterIoId);

    /**
     * Configures a counter so that it counts on a rising edge, on a falling edge, or both.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] counterIoId
     *        I/O id of counter. Use {@link SystemConnector#CeboMsrIoIdCounter0}.
     *
     * @param[in] configuration
     *        Configuration for the counter. Use {@link SystemConnector#CeboMsrCounterConfigAlternating, SystemConnector#CeboMsrCounterConfigFallingEdge, SystemConnector#CeboMsrCounterConfigRisingEdge}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetCounterConfig(int deviceHandle, int counterIoId, int configuration);

    /**
     * Returns the configuration of a counter.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] counterIoId
     *        I/O id of counter. Use {@link SystemConnector#CeboMsrIoIdCounter0}.
     *
     * @param[out] configuration
     *        The current configuration of the counter. Use {@link SystemConnector#CeboMsrCounterConfigAlternating, SystemConnector#CeboMsrCounterConfigFallingEdge, SystemConnector#CeboMsrCounterConfigRisingEdge}.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetCounterConfig(int deviceHandle, int counterIoId, int[] configuration);

    /**
     * Enables or disables a counter.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] counterIoId
     *        I/O id of counter. Use {@link SystemConnector#CeboMsrIoIdCounter0}.
     *
     * @param[in] state
     *        CEBO_MSR_STATE_ON, CEBO_MSR_STATE_OFF.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetCounterEnable(int deviceHandle, int counterIoId, int state);

    /**
     * Returns the 'enabled' state of the counter.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] counterIoId
     *        I/O id of counter. Use {@link SystemConnector#CeboMsrIoIdCounter0}.
     *
     * @param[out] state
     *        The enabled state of the counter.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrGetCounterEnable(int deviceHandle, int counterIoId, int[] state);

    /**
     * Determines the maximum number of input frames that can be contained in the buffer of the device given the current frame setup.
     * The value may vary for different devices/ builds of a device.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[out] maxFrames
     *        Maximum number of input frames.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrCalculateMaxBufferedInputFrames(int deviceHandle, int[] maxFrames);

    /**
     * Sets up the input frame.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] inputIoIds
     *        I/O ids of digital port(s), single-ended / differential inputs, counters, triggers.
     *
     * @param[in] inputCount
     *        Size of the list.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetupInputFrame(int deviceHandle, int[] inputIoIds, int inputCount);

    /**
     * Starts data acquisition with given parameters to allow using CeboMsrReadBlocking() and CeboMsrReadNonBlocking() to read inputs.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] externalStarted
     *        1 if the acquisition is started externally, else 0.
     *
     * @param[in] frameRate
     *        Frame rate in [Hz], or -1 for an externally timed acquisition.
     *
     * @param[in] maxFrameCount
     *        Maximum number of input frames to be acquired, or -1 for a continuous acquisition. Stop the acquisition by calling {@link SystemConnector#CeboMsrStopDataAcquisition(int)}.
     *
     * @param[out] actualFrameRate
     *        Actual frame rate in [Hz] (this may vary from the rate given due to limited timer resolution).
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrStartDataAcquisition(int deviceHandle, int externalStarted, float frameRate, int maxFrameCount, float[] actualFrameRate);

    /**
     * Stops data acquisition.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrStopDataAcquisition(int deviceHandle);

    /**
     * Blocking read. Reads frames from the device buffer into a user provided storage.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in,out] inputData
     *        The user provided target buffer to store the acquired analog values into, frame by frame.
     *
     * @param[in,out] digitalValues
     *        The user provided target buffer to store the acquired digital port, counter and trigger values into, frame by frame.
     *
     * @param[in] frameCount
     *        Number of frames to be read; the call returns once they are read.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrReadBlocking(int deviceHandle, float[] inputData, int[] digitalValues, int frameCount);

    /**
     * Non-blocking read. Reads frames from the device buffer into a user provided storage.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in,out] inputData
     *        The user provided target buffer to store the acquired analog values into, frame by frame.
     *
     * @param[in,out] digitalValues
     *        The user provided target buffer to store the acquired digital port, counter and trigger values into, frame by frame.
     *
     * @param[out] frameCount
     *        Number of frames that were read.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrReadNonBlocking(int deviceHandle, float[] inputData, int[] digitalValues, int[] frameCount);

    /**
     * Reads the complete value of a digital port immediately from the hardware.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] digitalPortIoId
     *        I/O id of digital port. Use {@link SystemConnector#CeboMsrIoIdDigitalPort0, SystemConnector#CeboMsrIoIdDigitalPort1, SystemConnector#CeboMsrIoIdDigitalPort2, SystemConnector#CeboMsrIoIdDigitalPort3, SystemConnector#CeboMsrIoIdDigitalPort4, SystemConnector#CeboMsrIoIdDigitalPort5, SystemConnector#CeboMsrIoIdDigitalPort6, SystemConnector#CeboMsrIoIdDigitalPort7}.
     *
     * @param[out] digitalValue
     *        Value read from the digital port.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrReadDigitalPort(int deviceHandle, int digitalPortIoId, int[] digitalValue);

    /**
     * Reads the voltage value of an analog input immediately from the hardware.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] singleEndedIoId
     *        I/O id of single ended input. Use {@link SystemConnector#CeboMsrIoIdSingleEnded0, SystemConnector#CeboMsrIoIdSingleEnded1, SystemConnector#CeboMsrIoIdSingleEnded2, SystemConnector#CeboMsrIoIdSingleEnded3, SystemConnector#CeboMsrIoIdSingleEnded4, SystemConnector#CeboMsrIoIdSingleEnded5, SystemConnector#CeboMsrIoIdSingleEnded6, SystemConnector#CeboMsrIoIdSingleEnded7, SystemConnector#CeboMsrIoIdSingleEnded8, SystemConnector#CeboMsrIoIdSingleEnded9, SystemConnector#CeboMsrIoIdSingleEnded10, SystemConnector#CeboMsrIoIdSingleEnded11, SystemConnector#CeboMsrIoIdSingleEnded12, SystemConnector#CeboMsrIoIdSingleEnded13, SystemConnector#CeboMsrIoIdSingleEnded14, SystemConnector#CeboMsrIoIdSingleEnded15}.
     *
     * @param[out] value
     *        Voltage value read from the input.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrReadAnalogInput(int deviceHandle, int singleEndedIoId, float[] value);

    /**
     * Performs an immediate read of all inputs set up in the input frame.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[out] inputValues
     *        Values of the analog inputs in an array.
     *
     * @param[out] digitalValues
     *        Values of the digital ports, counters and triggers in an array. In case of accessing a digital port only the 8 LSBs are set.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrReadFrame(int deviceHandle, float[] inputValues, int[] digitalValues);

    /**
     * Reads the value of a counter immediately from the hardware.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] counterIoId
     *        I/O id of counter. Use {@link SystemConnector#CeboMsrIoIdCounter0}.
     *
     * @param[out] counterValue
     *        Counter value.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrReadCounter(int deviceHandle, int counterIoId, long[] counterValue);

    /**
     * Sets up the output frame.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] outputIoIds
     *        I/O ids of digital port(s), analog outputs, triggers.
     *
     * @param[in] outputCount
     *        Size of the list.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrSetupOutputFrame(int deviceHandle, int[] outputIoIds, int outputCount);

    /**
     * Writes a value to a digital port. Depending on the configured output enable mask the pins with the corresponding mask's bit set to 1 will be set to the value of the value in the operation.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] digitalPortIoId
     *        I/O id of digital port. Use {@link SystemConnector#CeboMsrIoIdDigitalPort0, SystemConnector#CeboMsrIoIdDigitalPort1, SystemConnector#CeboMsrIoIdDigitalPort2, SystemConnector#CeboMsrIoIdDigitalPort3, SystemConnector#CeboMsrIoIdDigitalPort4, SystemConnector#CeboMsrIoIdDigitalPort5, SystemConnector#CeboMsrIoIdDigitalPort6, SystemConnector#CeboMsrIoIdDigitalPort7}.
     *
     * @param[in] digitalValue
     *        Value to write to the digital port.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrWriteDigitalPort(int deviceHandle, int digitalPortIoId, int digitalValue);

    /**
     * Writes a value to an analog output.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] analogOutputIoId
     *        I/O id of analog output. Use {@link SystemConnector#CeboMsrIoIdAnalogOutput0, SystemConnector#CeboMsrIoIdAnalogOutput1}.
     *
     * @param[in] analogValue
     *        Value to write to the analog output.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrWriteAnalogOutput(int deviceHandle, int analogOutputIoId, float analogValue);

    /**
     * Performs an immediate write to all outputs set up in the output frame.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] outputValues
     *        Values of the analog outputs in an array.
     *
     * @param[in] digitalValues
     *        Values of the digital ports in an array. In case of accessing a digital port only the 8 LSBs are considered.
     *
     * @return
     *        Error code.
     */
    public static native int CeboMsrWriteFrame(int deviceHandle, float[] outputValues, int[] digitalValues);

    /**
     * Reads data from the device immediately.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] address
     *        Address to read from.
     *
     * @param[in,out] responseData
     *        Buffer with attached response bytes.
     *
     * @param[in] byteCount
     *        Number of read bytes from specified address.
     *
     * @return
     *        Error code.
     */
    public static native int __CeboMsrReadBlock(int deviceHandle, int address, byte[] responseData, int byteCount);

    /**
     * Writes data to the device immediately.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] address
     *        Address to write to.
     *
     * @param[in] requestData
     *        Bytes to write.
     *
     * @param[in] byteCount
     *        Number of written bytes beginning from specified address.
     *
     * @return
     *        Error code.
     */
    public static native int __CeboMsrWriteBlock(int deviceHandle, int address, byte[] requestData, int byteCount);

    /**
     * Reads a 32-bit-register from the device immediately.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] registerAddress
     *        Address of register to read from.
     *
     * @param[out] registerValue
     *        32-bit wide value of the register.
     *
     * @return
     *        Error code.
     */
    public static native int __CeboMsrReadRegister(int deviceHandle, int registerAddress, int[] registerValue);

    /**
     * Writes a 32-bit-register to the device immediately.
     *
     * @param[in] deviceHandle
     *        Valid handle to specify device to work with.
     *
     * @param[in] registerAddress
     *        Address of register to write to.
     *
     * @param[in] value
     *        32-bit wide value to write to the register.
     *
     * @return
     *        Error code.
     */
    public static native int __CeboMsrWriteRegister(int deviceHandle, int registerAddress, int value);

}
