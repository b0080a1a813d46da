/*
 * Runs each example program and checks the lines it prints: run calls a main in this JVM with
 * System.out and System.err captured, while runWithDevices starts a separate JVM that takes its
 * device list from the CEBOMSR_STUB_DEVICES environment variable. Both fail on any text written to
 * stderr.
 */
package com.miredex.cebo.cebomsr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.miredex.cebo.cebomsr.examples.CounterExample;
import com.miredex.cebo.cebomsr.examples.FrameIoExample;
import com.miredex.cebo.cebomsr.examples.InfoExample;
import com.miredex.cebo.cebomsr.examples.SingleIoExample;
import com.miredex.cebo.cebomsr.examples.StreamingIExample;
import com.miredex.cebo.cebomsr.examples.TriggerExample;
import com.miredex.cebo.cebomsr.test.Example;

/**
 * Runs each example program's main on the stand-in devices (two CeboLC and a CeboStick) and
 * checks what it printed; a stack trace on stderr fails the run.
 */
class ExamplesTest {

	private static List<String> run(final Consumer<String[]> main) {
		// The streams are swapped for buffers and put back in finally, so a main that throws does
		// not leave later tests printing into the capture.
		final PrintStream out = System.out, err = System.err;
		final ByteArrayOutputStream captured = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		System.setErr(new PrintStream(errors, true));
		try {
			main.accept(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("", errors.toString());
		final String text = captured.toString();
		// split drops trailing empty strings, so "a\nb\n" gives [a, b]; empty output becomes an
		// empty list because "".split would give one empty string.
		return text.isEmpty() ? List.of() : Arrays.asList(text.split("\\R"));
	}

	/** Runs a main in a new JVM whose stand-in lists the given devices. */
	private static List<String> runWithDevices(final Class<?> main, final String devices) throws Exception {
		// The child uses the same java binary, class path and jna.library.path as this JVM, so it
		// finds the native library on the same path.
		final ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djna.library.path=" + System.getProperty("jna.library.path"), "-cp", System.getProperty("java.class.path"), main.getName());
		// An environment variable can only be set for a new process, which is why this path needs
		// a separate JVM.
		pb.environment().put("CEBOMSR_STUB_DEVICES", devices);
		final Process p = pb.start();
		final String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		final String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		// A non-zero exit code or any stderr text fails the test.
		assertEquals(0, p.waitFor());
		assertEquals("", err);
		return Arrays.asList(out.split("\\R"));
	}

	@Test
	void infoExamplePrintsTheFirstDevice() {
		final List<String> lines = run(InfoExample::main);
		assertEquals("Device type: CeboLC", lines.get(0));
		assertEquals("API vers: 1.6", lines.get(1));
		assertTrue(lines.contains("Identifier: STUB-LC-1001"));
		assertTrue(lines.contains("  Current range: -10.0 V to 10.0 V"));
		assertTrue(lines.contains("    Range #3 range: -0.01 V to 0.01 V, Def. ICD: 80 us"));
		assertTrue(lines.contains("  Count of I/O's: 8"));
		assertEquals("    I/O #7:IO7", lines.get(lines.size() - 1));
	}

	@Test
	void singleIoExampleRunsWithoutError() {
		assertEquals(List.of(), run(SingleIoExample::main));
	}

	@Test
	void counterExampleCountsThreePulses() {
		assertEquals(List.of("Counter before starting: 0", "Counter should be 3: 3", "Counter should be 0: 0", "Counter should still be 0: 0"),
				run(CounterExample::main));
	}

	@Test
	void frameIoExampleTakesTheCeboLcPath() {
		final List<String> lines = run(FrameIoExample::main);
		// 100 lines are expected, and the differential and counter values in the first line mark
		// the CeboLC branch.
		assertEquals(100, lines.size());
		assertTrue(lines.get(0).contains("Differential #1: 0.0 V, Counter #0: 0"));
	}

	@Test
	void frameIoExampleTakesTheCeboStickPath() throws Exception {
		// With only a CeboStick listed, the example prints digital port and single-ended values
		// instead.
		final List<String> lines = runWithDevices(FrameIoExample.class, "stick");
		assertEquals(100, lines.size());
		assertEquals("DigitalPort #0: 0, SingleEnded #0: 0.0 V, SingleEnded #1: 0.0 V, Counter #0: 0", lines.get(0));
	}

	@Test
	void streamingExampleReadsTwentyBlocks() throws Exception {
		final List<String> lines = run(StreamingIExample::main);
		assertEquals(20, lines.size());
		assertTrue(lines.get(0).contains("Differential #1"));
		// With the CeboStick listed before the CeboLC, the first line shows the stick's inputs.
		final List<String> stick = runWithDevices(StreamingIExample.class, "stick,lc");
		assertEquals(20, stick.size());
		assertEquals("DigitalPort #0: 0, SingleEnded #0: 0.0 V, SingleEnded #1: 0.0 V", stick.get(0));
	}

	@Test
	void triggerExampleSlaveFollowsMaster() {
		final List<String> lines = run(TriggerExample::main);
		assertEquals("Master: CL1001@STUB-LC-1001", lines.get(0));
		assertEquals("Slave: CL1002@STUB-LC-1002", lines.get(1));
		assertTrue(lines.stream().filter(l -> l.startsWith("master: ")).count() >= 10);
		assertTrue(lines.stream().filter(l -> l.startsWith("slave: ")).count() >= 10);
	}

	@Test
	void exampleOpensAndClosesTheFirstDevice() throws Exception {
		assertEquals(List.of(), run(Example::main));
		// Its streaming test, which main does not call, reads twenty blocks from an acquisition it starts.
		final Method streaming = Example.class.getDeclaredMethod("streamingIoTest", Device.class);
		// setAccessible lets invoke succeed whatever the method's access level.
		streaming.setAccessible(true);
		final Device device = LibraryInterface.enumerate(DeviceType.CeboLC).get(0);
		device.open();
		try {
			final List<String> lines = run(args -> {
				try {
					streaming.invoke(new Example(), device);
				} catch (ReflectiveOperationException e) {
					// invoke wraps whatever the method throws in InvocationTargetException;
					// getCause unwraps it, so the test fails with the original exception.
					throw new IllegalStateException(e.getCause());
				}
			});
			assertEquals(20, lines.size());
			assertTrue(lines.get(0).endsWith("Differential #1: 0.00 V"));
		} finally {
			// The device is closed in finally, so a failing assertion still releases it for later
			// tests.
			device.close();
		}
	}
}
