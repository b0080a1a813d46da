/*
 * Checks the digital port editor inside a device tab opened on the first browser entry. setUp
 * takes the control of the tab's first expand item as the panel, and cleanup plus shell disposal
 * end each test. One test follows an output-pin click from the panel to the bottom bar, the port
 * view, the counter and the tab title. The other loads settings into the port and expects the
 * panel, the item title and the icon to follow.
 */
package com.miredex.cebo.cebolab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.device2.CounterChannel;
import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.miredex.cebo.cebolab.device2.ProjectSettings;

import java.io.IOException;
import java.util.Arrays;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The digital port settings in the side pane of a tab for a stand-in CeboLC. */
class DigitalPortConfigPanelTest {

	private Shell shell;
	private DeviceTab tab;
	private DigitalPortConfigPanel panel;

	@BeforeEach
	void openTab() throws IOException {
		shell = new Shell(Display.getDefault());
		tab = SwtTestSupport.openTab(shell, 0);
		// The digital port panel is the control of the first expand item; the cast fails if the
		// tab orders its items otherwise.
		panel = (DigitalPortConfigPanel) tab.expandBar.getItem(0).getControl();
	}

	@AfterEach
	void closeTab() {
		tab.cleanup();
		shell.dispose();
	}

	@Test
	void outputPinsEnableTheBottomBarWhichWritesThePortAndFeedsTheCounter() {
		final DigitalPortRow row = SwtTestSupport.first(tab, DigitalPortRow.class);
		final Button pin1 = (Button) row.buttons.get(1);
		shell.setLayout(new FillLayout());
		shell.setSize(1000, 800);
		// Sized and laid out so the port view has a drawn buffer to compare against.
		shell.layout(true, true);
		final IoPortWidget view = SwtTestSupport.first(tab, IoPortWidget.class);
		// Snapshot of the pixel data taken before the output bit changes.
		final byte[] drawn = view.buffer.getImageData().data;
		assertFalse(pin1.isEnabled());
		// Clicking pin 1's output check sets mask bit 1. That enables the matching bottom-bar
		// button and marks the tab title with a trailing asterisk for unsaved changes.
		SwtTestSupport.click(panel.outputChecks[1]);
		assertTrue(panel.port.isMaskBitSet(1));
		// The port view draws pin 1 as an output at once, before the next refresh tick.
		assertFalse(Arrays.equals(drawn, view.buffer.getImageData().data));
		assertTrue(pin1.isEnabled());
		assertTrue(tab.getTitle().endsWith(" *"));

		SwtTestSupport.click(tab.toggleButton);
		// A one-element array lets the lambda record the counter's last value; -1 means no event
		// has arrived yet.
		final long[] count = { -1 };
		((CounterChannel) tab.getSettings().getCounters().get(0)).addListener(evt -> count[0] = (Long) evt.getNewValue());
		SwtTestSupport.click(SwtTestSupport.findButton(tab, "Enable"));
		SwtTestSupport.click(pin1);
		SwtTestSupport.pump(100);
		// Driving pin 1 high gives port value 0x02, which is bit 1 alone.
		assertEquals(0x02, panel.port.getValue());
		// Counter 0 of the stand-in counts the rising edge of port 0 pin 1.
		assertEquals(1, count[0]);
		// Reset brings the counter back to 0.
		SwtTestSupport.click(SwtTestSupport.findButton(tab, "Reset"));
		SwtTestSupport.pump(100);
		assertEquals(0, count[0]);
		SwtTestSupport.click(panel.viewChecks[1]);
		assertFalse(panel.port.isVisibilityBitSet(1));
		// Disposed bottom-bar rows are no longer told of their channel's changes.
		row.dispose();
		SwtTestSupport.first(tab, AnalogOutputPanel.class).dispose();
		// These changes would reach the disposed row and the disposed analog output panel if their
		// listeners were still registered; the test expects them to pass without error.
		panel.port.setMaskBit(2, true);
		((com.miredex.cebo.cebolab.device2.AnalogOutputChannel) tab.getSettings().getAnalogOutputs().get(0)).setValue(1f);
	}

	@Test
	void aLoadedFileShowsInThePanel() {
		final DigitalPortChannel port = panel.port;
		final ProjectSettings file = new ProjectSettings();
		// The current port state is written first, so the file holds every key before some are
		// overridden.
		port.writeTo(file);
		file.setProperty("DigitalPort0", "name", "Relays");
		// Mask 0x05 sets bits 0 and 2, so pin 2's output check becomes selected and pin 1's does
		// not.
		file.setInt("DigitalPort0", "mask", 0x05);
		file.setProperty("DigitalPort0", "pinName2", "Pump");
		file.setColor("DigitalPort0", "color", new com.miredex.cebo.cebolab.utils.RgbColor(200, 10, 10));
		// The icon is captured before loading, because the new colour must produce a different
		// image.
		final org.eclipse.swt.graphics.Image icon = tab.expandBar.getItem(0).getImage();
		port.readFrom(file);
		assertEquals("Relays", panel.nameText.getText());
		assertTrue(panel.outputChecks[2].getSelection());
		assertFalse(panel.outputChecks[1].getSelection());
		assertEquals("Pump", panel.pinNameTexts[2].getText());
		final ExpandItem item = tab.expandBar.getItem(0);
		assertEquals("DIO0: Relays", item.getText());
		assertEquals(200, panel.colorLabel.getBackground().getRed());
		assertNotSame(icon, item.getImage());
	}
}
