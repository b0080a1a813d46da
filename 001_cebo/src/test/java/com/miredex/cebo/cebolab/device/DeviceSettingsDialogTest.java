/*
 * Checks that DeviceSettingsDialog sets and clears bit 0 of a register on the second CeboLC, with
 * timed clicks closing each blocking showDialog.
 */
package com.miredex.cebo.cebolab.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miredex.cebo.cebolab.SwtTestSupport;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The developer-mode dialog toggles bit 0 of register 0x08033000 on a stand-in device. */
class DeviceSettingsDialogTest {

	@Test
	void flagIsToggledInTheRegister() throws IOException {
		final Device device = LibraryInterface.enumerate(DeviceType.CeboLC).get(1);
		device.open();
		// Starting from 0x10 leaves bit 0 at zero, so setting it gives 0x11 and clearing it gives
		// 0x10 again.
		device.writeRegister(0x08033000L, 0x10);
		final Shell parent = new Shell(Display.getDefault());
		// Set is queued before Close: each clickLater retries every 100 ms until its button shows
		// and then clicks 200 ms later, so Set lands around 500 ms and Close around 700 ms.
		SwtTestSupport.clickLater(300, "Set flag");
		SwtTestSupport.clickLater(500, "Close");
		new DeviceSettingsDialog(parent, device).showDialog();
		assertEquals(0x11, device.readRegister(0x08033000L));
		SwtTestSupport.clickLater(300, "Clear flag");
		SwtTestSupport.clickLater(500, "Close");
		new DeviceSettingsDialog(parent, device).showDialog();
		assertEquals(0x10, device.readRegister(0x08033000L));
		parent.dispose();
		device.close();
	}
}
