/*
 * Tests saving and loading project files from device tabs, with a JUnit temporary directory for
 * the files and a new shell for each test. In the round-trip test, settings changed on one tab's
 * model are saved and then loaded into a tab for another browser entry. Other tests cover refusing
 * a file saved for another device type, the main window's unsaved-changes prompt, and recovery
 * after opening a file that is not a project. meters counts meter panels in a control tree.
 */
package com.miredex.cebo.cebolab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.device2.AnalogOutputChannel;
import com.miredex.cebo.cebolab.device2.Device;
import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.RgbColor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saving and loading .cebolab files of a device tab. */
class ProjectFileTest {

	/**
	 * JUnit creates this directory and removes it afterwards, so saved files do not outlive the
	 * test.
	 */
	@TempDir
	Path dir;
	private Shell shell;

	@BeforeEach
	void setUp() {
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	private DeviceTab open(final int entry) throws IOException {
		return SwtTestSupport.openTab(shell, entry);
	}

	@Test
	void everySettingSurvivesSaveAndLoad() throws IOException {
		final DeviceTab tab = open(0);
		final Device model = tab.getSettings();
		final AnalogInputChannel se1 = (AnalogInputChannel) model.getAnalogInputs().get(1);
		se1.setName("Temp");
		se1.setColor(new RgbColor(1, 2, 3));
		se1.setRangeIndex(2);
		se1.setConversionEnabled(true);
		se1.setConversionUnit("degC");
		se1.setConversionScale(2.5f);
		se1.setConversionOffset(-1f);
		((AnalogInputChannel) model.getAnalogInputs().get(2)).setActive(true);
		((AnalogOutputChannel) model.getAnalogOutputs().get(1)).setValue(4f);
		final DigitalPortChannel port = (DigitalPortChannel) model.getDigitalPorts().get(1);
		port.setName("Relays");
		// Mask 0x0F marks pins 0 to 3 as outputs.
		port.setMask(0x0F);
		port.setVisibilityBit(3, false);
		port.setPinName(0, "Pump");
		// A changed setting marks the title with a trailing asterisk until the settings are saved.
		assertTrue(tab.getTitle().endsWith(" *"));
		final String file = dir.resolve("lc.cebolab").toString();
		model.saveAs(file);
		assertFalse(tab.getTitle().endsWith(" *"));
		tab.cleanup();

		// Entries 0 and 1 are devices of the same type, so the saved settings are loaded into a
		// different device.
		final DeviceTab other = open(1);
		final Device loaded = other.getSettings();
		// load returns null on success and a message otherwise.
		assertNull(loaded.load(file));
		final AnalogInputChannel in = (AnalogInputChannel) loaded.getAnalogInputs().get(1);
		assertEquals("Temp", in.getName());
		assertEquals(3, in.getColor().getBlue());
		assertEquals(2, in.getRangeIndex());
		assertTrue(in.isConversionEnabled());
		assertEquals("degC", in.getConversionUnit());
		assertEquals(2.5f, in.getConversionScale());
		assertEquals(-1f, in.getConversionOffset());
		assertTrue(((AnalogInputChannel) loaded.getAnalogInputs().get(2)).isActive());
		final DigitalPortChannel p = (DigitalPortChannel) loaded.getDigitalPorts().get(1);
		assertEquals("Relays", p.getName());
		assertEquals(0x0F, p.getMask());
		assertFalse(p.isVisibilityBitSet(3));
		// Pin 2 was left unchanged, so its visibility bit is still set after loading.
		assertTrue(p.isVisibilityBitSet(2));
		assertEquals("Pump", p.getPinName(0));
		assertFalse(other.getTitle().endsWith(" *"));
		// save without a path writes to the file that load took its settings from.
		loaded.save();
		assertTrue(Files.readString(Path.of(file)).contains("AnalogOutput1"));
		other.cleanup();
	}

	@Test
	void aFileOfAnotherDeviceTypeIsRefused() throws IOException {
		// Entry 2 is of a different device type than entry 0.
		final DeviceTab stick = open(2);
		final String file = dir.resolve("stick.cebolab").toString();
		stick.getSettings().saveAs(file);
		stick.cleanup();

		final DeviceTab lc = open(0);
		final DigitalPortChannel port = (DigitalPortChannel) lc.getSettings().getDigitalPorts().get(0);
		assertEquals("This file was saved for another device type and was not loaded.", lc.getSettings().load(file));
		// A refused file leaves the port name at its default and the settings without a file path.
		assertEquals("DIO0", port.getName());
		assertFalse(lc.getSettings().hasFilePath());
		lc.cleanup();
	}

	@Test
	void closingWithUnsavedChangesAsksAndNoKeepsTheWindow() {
		final MainWindow window = new MainWindow();
		window.createWidgets();
		SwtTestSupport.clickLater(300, "Open");
		window.openDeviceBrowser();
		assertEquals(1, window.tabFolder.getItemCount());
		// With nothing changed, confirmClose allows closing without asking.
		assertTrue(window.confirmClose());
		((DigitalPortChannel) window.currentDevice.getSettings().getDigitalPorts().get(0)).setName("Changed");
		assertTrue(window.tabFolder.getItem(0).getText().endsWith(" *"));
		// Return presses the prompt's default button, which keeps the window open, so confirmClose
		// returns false.
		SwtTestSupport.pressReturnLater(300);
		assertFalse(window.confirmClose());
		window.tabFolder.getItem(0).dispose();
		// Disposing the only tab item clears currentDevice.
		assertEquals(null, window.currentDevice);
		window.shell.dispose();
	}

	private static int meters(final Control control) {
		// Counts recursively: a control counts 1 if it is a meter panel, plus the meters among all
		// its descendants.
		int count = control instanceof AwtMeterPanel ? 1 : 0;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				count += meters(child);
		return count;
	}

	@Test
	void afterAFileThatIsNotAProjectTheMetersFollowChangesAgain() throws IOException {
		// Turns the auto-activate setting off, so its dialog does not appear during the file open.
		AppConfig.getInstance().setAutoActivateDialog(false);
		final MainWindow window = new MainWindow();
		window.createWidgets();
		SwtTestSupport.clickLater(300, "Open");
		window.openDeviceBrowser();
		final DeviceTab tab = (DeviceTab) window.currentDevice;
		SwtTestSupport.click(tab.toggleButton);
		// A file with the project extension that holds only plain text.
		final Path file = Files.writeString(dir.resolve("notes.cebolab"), "plain text");
		// openFile blocks on its file dialog, so the path is typed in after 2 s and the message
		// that follows is confirmed with OK after 3 s.
		SwtTestSupport.typePathLater(2000, file.toString());
		SwtTestSupport.clickLater(3000, "OK");
		window.openFile();
		final int before = meters(tab);
		((AnalogInputChannel) tab.getSettings().getAnalogInputs().get(0)).setEnabled(false);
		// Disabling input 0 removes one meter, which shows the tab still follows channel changes
		// after the failed load; the toggle reads Start again, so measurement has stopped.
		assertEquals(before - 1, meters(tab));
		assertEquals("Start", tab.toggleButton.getText());
		window.shell.dispose();
	}
}
