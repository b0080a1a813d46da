/*
 * Exercises the device browser, the measurement adapter and device tabs on the devices the library
 * enumerates, with an SWT shell holding the widgets. setUp opens and closes the first enumerated
 * device once, then wraps it in a MeasurementDevice and activates it. tearDown resets and
 * deactivates that adapter and disposes the shell, so each test starts from a freshly activated
 * adapter. Tab tests open tabs through SwtTestSupport and pump the display, so timed measurement
 * work runs before the assertions.
 */
package com.miredex.cebo.cebolab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.api.AnalogInputConfig;
import com.miredex.cebo.cebolab.api.FloatSetting;
import com.miredex.cebo.cebolab.api.PanelFactory;
import com.miredex.cebo.cebolab.channel.MeasurementDevice;
import com.miredex.cebo.cebolab.device.DeviceEnumerator;
import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.device2.Device;
import com.miredex.cebo.cebolab.utils.TreeNode;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Device browser entries, device tabs and the measurement adapter on the stand-in devices. */
class DeviceTabTest {

	private Shell shell;
	private MeasurementDevice lc;

	@BeforeEach
	void setUp() throws IOException {
		// Widgets built later in a test hang off this shell.
		shell = new Shell(Display.getDefault());
		// As DeviceEntry.createPanel does: open and close once, then build the adapter.
		final com.miredex.cebo.cebomsr.Device device = LibraryInterface.enumerate(DeviceType.CeboLC).get(0);
		device.open();
		device.close();
		lc = new MeasurementDevice(device);
		lc.activate();
	}

	@AfterEach
	void tearDown() {
		// Reset runs while the adapter is still active. The shell is disposed last, which also
		// disposes any tab built on it.
		lc.reset();
		lc.deactivate();
		shell.dispose();
	}

	/**
	 * Formats each browser entry as name, description and version separated by spaces, in
	 * enumeration order.
	 */
	private static List<String> rows(final DeviceEnumerator enumerator) {
		final List<String> rows = new ArrayList<>();
		for (PanelFactory f : enumerator.getEntries())
			rows.add(f.getName() + " " + f.getDescription() + " " + f.getVersion());
		return rows;
	}

	@Test
	void browserListsStandInDevicesThenTheEmulator() throws IOException {
		// Three library devices, followed by the emulator entry as the fourth.
		final List<String> expected = List.of("CeboLC STUB-LC-1001 1.4", "CeboLC STUB-LC-1002 1.4", "CeboStick STUB-STICK-1003 1.3", "CeboLC-Emulator Emulator 1.0");
		final DeviceEnumerator local = new DeviceEnumerator();
		local.enumerate(false);
		assertEquals(expected, rows(local));
		// An entry for a library device can be identified, while the emulator entry at index 3
		// cannot.
		assertTrue(local.getEntries()[0].isIdentifiable());
		assertFalse(local.getEntries()[3].isIdentifiable());

		// With a server.config in the working directory, enumerate(true) is checked twice: once
		// with a host:port line and once with a line that has no port. Both give the three library
		// devices without the emulator entry.
		final File config = new File("./server.config");
		try {
			for (String contents : new String[] { "localhost:4000\n", "no port here" }) {
				Files.writeString(config.toPath(), contents);
				final DeviceEnumerator fromFile = new DeviceEnumerator();
				fromFile.enumerate(true);
				assertEquals(expected.subList(0, 3), rows(fromFile));
			}
		} finally {
			// Deleted in finally, so a failed assertion does not leave the file behind for other
			// tests.
			config.delete();
		}
	}

	@Test
	void singleEndedInputReadsWhatTheAnalogOutputWrote() {
		((FloatSetting) lc.getAnalogOutputs().get(0)).setValue(2.5f);
		((FloatSetting) lc.getAnalogOutputs().get(1)).setValue(-1.0f);
		// The adapter is polled once on the test shell after both outputs are set. The false
		// result and the four input values below are what it reports afterwards.
		assertFalse(lc.poll(shell, true));
		final List<?> inputs = lc.getAnalogInputs();
		assertEquals(2.5f, ((AnalogInputConfig) inputs.get(0)).getValue());
		assertEquals(-1.0f, ((AnalogInputConfig) inputs.get(1)).getValue());
		assertEquals(3.5f, ((AnalogInputConfig) inputs.get(2)).getValue());
		assertEquals(0f, ((AnalogInputConfig) inputs.get(3)).getValue());
	}

	@Test
	void meterRangeIsFloorAndSpan() {
		// Device.create builds the channel model over the adapter. A minimum of -10 with a span of
		// 20 gives a meter running from -10 to +10.
		final AnalogInputChannel se0 = (AnalogInputChannel) Device.create(lc).getAnalogInputs().get(0);
		assertEquals(-10f, se0.getRangeMin());
		assertEquals(20f, se0.getRangeSpan());
		// The adapter's string form joins the device type and the identifier with @.
		assertEquals("CeboLC@STUB-LC-1001", lc.toString());
	}

	@Test
	void propertyTreeDescribesTheDevice() {
		final List<String> rows = new ArrayList<>();
		// Collects the top-level property nodes as name=value. The first eight are checked in
		// order; the later channel entries are checked only for presence.
		for (Object child : lc.getProperties().getChildren())
			rows.add(((TreeNode) child).getName() + "=" + ((TreeNode) child).getValue());
		assertEquals(List.of("Device type=CeboLC", "Identifier=STUB-LC-1001", "Serial number=CL1001", "Firmware version=1.4", "API version=1.6",
				"Reference current I0=100.0 \u00b5A", "Reference current I1=200.0 \u00b5A", "Single-ended input=SE0"), rows.subList(0, 8));
		assertTrue(rows.containsAll(List.of("Differential input=DIFF7", "Analog output=AO1", "Digital port=DIO2", "Counter=CNT0", "Trigger=TRG0", "LED=LED0")));
	}

	@Test
	void lcPairSwitchesBetweenSingleEndedAndDifferential() {
		// Inputs 3, 4 and 5 form a group. Activating 5 turns 3 and 4 off, and activating 3 turns 4
		// on with it and turns 5 off.
		final List<?> inputs = lc.getAnalogInputs();
		((AnalogInputConfig) inputs.get(5)).setActive(true);
		assertEquals(List.of(false, false, true), List.of(((AnalogInputConfig) inputs.get(3)).isActive(),
				((AnalogInputConfig) inputs.get(4)).isActive(), ((AnalogInputConfig) inputs.get(5)).isActive()));
		((AnalogInputConfig) inputs.get(3)).setActive(true);
		assertEquals(List.of(true, true, false), List.of(((AnalogInputConfig) inputs.get(3)).isActive(),
				((AnalogInputConfig) inputs.get(4)).isActive(), ((AnalogInputConfig) inputs.get(5)).isActive()));
	}

	/** Opens a tab as the browser's Open does, starts it, and closes it again. */
	private DeviceTab measureIn(final int entry) throws IOException {
		// Opens a tab for the given browser entry; clicking the toggle starts measurement, which
		// is checked through the settings model.
		final DeviceTab tab = SwtTestSupport.openTab(shell, entry);
		SwtTestSupport.click(tab.toggleButton);
		assertTrue(tab.getSettings().isRunning());
		return tab;
	}

	@Test
	void tabMeasuresOnTheStandInAndClosingReleasesTheDevice() throws IOException {
		final DeviceTab tab = measureIn(0);
		final Device model = tab.getSettings();
		((com.miredex.cebo.cebolab.device2.AnalogOutputChannel) model.getAnalogOutputs().get(0)).setValue(1.5f);
		// Pumping for 200 ms lets the running tab take readings, so input 0 reflects the value
		// written to output 0.
		SwtTestSupport.pump(200);
		assertEquals(1.5f, ((AnalogInputChannel) model.getAnalogInputs().get(0)).getValue());
		assertEquals("Stop", tab.toggleButton.getText());
		// After cleanup the device is released, so asking the menu model for the serial number
		// throws.
		tab.cleanup();
		assertThrows(IllegalArgumentException.class, () -> tab.getMenuModel().getSerialNumber());
	}

	@Test
	void emulatorTabMeasures() throws IOException {
		// Entry 3 is the emulator.
		final DeviceTab tab = measureIn(3);
		SwtTestSupport.pump(100);
		assertEquals("CeboLC@C01120001", tab.getMenuModel().getSerialNumber());
		assertEquals("Stop", tab.toggleButton.getText());
		tab.cleanup();
	}

	@Test
	void closingARunningTabLeavesTheWindowAnswering() {
		// Two rounds check that opening, starting and closing a tab can be repeated in one window.
		final MainWindow window = new MainWindow();
		window.createWidgets();
		for (int round = 0; round < 2; round++) {
			// The click on Open is scheduled before openDeviceBrowser is called, because that call
			// waits on the browser.
			SwtTestSupport.clickLater(300, "Open");
			window.openDeviceBrowser();
			final DeviceTab tab = (DeviceTab) window.currentDevice;
			SwtTestSupport.click(tab.toggleButton);
			SwtTestSupport.pump(100);
			assertEquals("Stop", tab.toggleButton.getText());
			// Disposing the tab item while it measures is the close path under test; the pump
			// afterwards lets pending work run.
			window.tabFolder.getItem(0).dispose();
			SwtTestSupport.pump(100);
		}
		window.shell.dispose();
	}

	@Test
	void stickInputTakesAnotherRangeFromItsPanel() throws IOException {
		final DeviceTab tab = SwtTestSupport.openTab(shell, 2);
		AnalogInConfigPanel panel = null;
		// Takes the first expand item whose control is an analog input panel.
		for (ExpandItem item : tab.expandBar.getItems())
			if (panel == null && item.getControl() instanceof AnalogInConfigPanel)
				panel = (AnalogInConfigPanel) item.getControl();
		panel.rangeCombo.select(1);
		// In SWT, select does not fire listeners, so the Selection event is sent by hand to reach
		// the panel's listener.
		panel.rangeCombo.notifyListeners(SWT.Selection, new Event());
		assertEquals(1, panel.channel.getRangeIndex());
		tab.cleanup();
	}

	@Test
	void multimeterColumnsKeepTheirWidthsWhenTheTabIsLaidOutAgain() throws IOException {
		final DeviceTab tab = SwtTestSupport.openTab(shell, 0);
		shell.setLayout(new FillLayout());
		// A fixed size and a full layout give the multimeter columns real widths before the
		// rebuilds.
		shell.setSize(1270, 900);
		shell.layout(true, true);
		// The column controls are captured once, and the check after four rebuilds measures these
		// same controls.
		final Control[] columns = SwtTestSupport.first(tab, MultimeterTab.class).getChildren();
		for (int round = 0; round < 4; round++) {
			tab.rebuildExpandItems();
			SwtTestSupport.pump(50);
		}
		assertEquals(columns[2].getSize().x, columns[3].getSize().x);
	}
}
