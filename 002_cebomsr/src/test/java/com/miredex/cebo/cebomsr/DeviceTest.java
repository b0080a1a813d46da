/*
 * Tests Device rules on the first CeboLC, which is opened before each test and closed after it:
 * how errors map to exception types, per-frame reads from a buffered acquisition, the 32-bit
 * register limit, and argument checks when an acquisition starts.
 */
package com.miredex.cebo.cebomsr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The library rules the examples rest on, on a stand-in CeboLC. */
class DeviceTest {

	private Device device;

	@BeforeEach
	void open() throws IOException {
		device = LibraryInterface.enumerate(DeviceType.CeboLC).get(0);
		device.open();
	}

	@AfterEach
	void close() {
		device.close();
	}

	@Test
	void errorClassesMapToExceptions() throws IOException {
		// A Device built from an identifier that the library does not list fails to open with
		// IOException, and its serial number cannot be read.
		final Device unknown = new Device("no-such-device", DeviceType.CeboLC, "1.4");
		assertEquals("Device not found.", assertThrows(IOException.class, unknown::open).getMessage());
		// readBlocking before any acquisition has started is expected to throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> device.readBlocking(1));
		assertThrows(IllegalArgumentException.class, () -> unknown.getSerialNumber());
		assertThrows(IndexOutOfBoundsException.class, () -> device.readBlock(4000, new byte[200]));
	}

	@Test
	void framesOfABlockReadHaveTheirOwnOffsets() throws IOException {
		device.getAnalogOutputs().get(0).write(2.5f);
		device.getAnalogOutputs().get(1).write(-1.0f);
		final DigitalPort port = device.getDigitalPorts().get(1);
		// With output enable mask 0x0F, writing 0xA5 is expected to read back as 0xA5 & 0x0F =
		// 0x05.
		port.setOutputEnableMask(0x0F);
		port.writePort(0xA5);
		device.setupInputFrame(new Input[] { device.getSingleEndedInputs().get(0), device.getSingleEndedInputs().get(1),
				device.getDifferentialInputs().get(0), port, device.getCounters().get(0) });
		device.startBufferedDataAcquisition(1000, 3, false);
		final List<InputFrame> frames = device.readBlocking(3);
		assertEquals(3, frames.size());
		// Every frame carries every input of the device, so inputs left out of the frame setup,
		// such as single-ended 2 and port 0, still return values; differential 0 reads 2.5 -
		// (-1.0) = 3.5.
		for (InputFrame f : frames) {
			assertEquals(2.5f, f.getSingleEnded(0));
			assertEquals(-1.0f, f.getSingleEnded(1));
			assertEquals(0f, f.getSingleEnded(2));
			assertEquals(3.5f, f.getDifferential(0));
			assertEquals(0, f.getDigitalPort(0));
			assertEquals(0x05, f.getDigitalPort(1));
			assertEquals(0, f.getCounter(0));
		}
		// Index 8 is beyond the differential count, so the bounds check in InputFrame rejects it.
		assertThrows(IndexOutOfBoundsException.class, () -> frames.get(2).getDifferential(8));
		device.stopDataAcquisition();
	}

	@Test
	void registerValuesMustFitUnsigned32Bits() throws IOException {
		// 4294967295 is 2^32 - 1, the largest unsigned 32-bit value; one more, or a negative
		// address, is rejected.
		device.writeRegister(0x08033000L, 4294967295L);
		assertEquals(4294967295L, device.readRegister(0x08033000L));
		assertThrows(IllegalArgumentException.class, () -> device.writeRegister(0x08033000L, 4294967296L));
		assertThrows(IllegalArgumentException.class, () -> device.writeRegister(-1L, 0));
	}

	@Test
	void acquisitionArgumentsAreCheckedFirst() {
		assertThrows(IllegalArgumentException.class, () -> device.startBufferedDataAcquisition(0, 10, false));
		assertThrows(IllegalArgumentException.class, () -> device.startBufferedDataAcquisition(100, 0, false));
		assertThrows(IllegalArgumentException.class, () -> device.startBufferedExternalTimedDataAcquisition(0));
		assertThrows(IllegalArgumentException.class, () -> device.startContinuousDataAcquisition(-1, false));
	}
}
