/*
 * Tests MeasurementDevice on the first CeboLC: a stored error makes poll show a dialog, which a
 * timed click answers, and the settings menu entry depends on the static AppPaths.debugEnabled
 * flag.
 */
package com.miredex.cebo.cebolab.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.SwtTestSupport;
import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** A device error while measuring, and the developer-mode menu entry. */
class MeasurementDeviceErrorTest {

	private static MeasurementDevice openLc() throws IOException {
		final Device device = LibraryInterface.enumerate(DeviceType.CeboLC).get(0);
		device.open();
		device.close();
		// The device has been opened and closed once, so MeasurementDevice receives it in the
		// closed state.
		final MeasurementDevice md = new MeasurementDevice(device);
		md.activate();
		return md;
	}

	@Test
	void anErrorIsShownOnceAndReportingClosesTheTab() throws IOException {
		final MeasurementDevice md = openLc();
		final Shell shell = new Shell(Display.getDefault());
		md.setError(new IOException("unplugged"));
		// The timer is set before poll because the dialog that poll opens blocks until a button is
		// clicked; clickLater keeps retrying until "Report" appears.
		SwtTestSupport.clickLater(300, "Report");
		assertTrue(md.poll(shell, true));
		// The second poll is expected to return false, because the stored error is shown only
		// once.
		assertFalse(md.poll(shell, true));
		assertEquals("{}", md.getSerialNumber());
		md.deactivate();
		shell.dispose();
	}

	@Test
	void settingsEntryOnlyInDeveloperMode() throws IOException {
		final MeasurementDevice md = openLc();
		final Shell shell = new Shell(Display.getDefault());
		final Menu menu = new Menu(shell);
		md.populateMenu(shell, menu);
		assertEquals(0, menu.getItemCount());
		// The flag is static and shared by every test, so it is set back to false straight after
		// use.
		AppPaths.debugEnabled = true;
		md.populateMenu(shell, menu);
		AppPaths.debugEnabled = false;
		assertEquals("Device settings...", menu.getItem(0).getText());
		md.deactivate();
		shell.dispose();
	}
}
