package com.miredex.cebo.cebolab.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.SwtTestSupport;
import com.miredex.cebo.cebolab.device2.AppPaths;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The settings dialog saves to the configuration file that the next start reads. */
class ConfigDialogTest {

	@Test
	void savedSettingsAreReadBackAtTheNextStart() throws IOException {
		final AppConfig config = AppConfig.getInstance();
		config.setCheckForUpdates(true);
		config.setAutoActivateDialog(false);
		final Shell parent = new Shell(Display.getDefault());
		Display.getDefault().timerExec(300, () -> {
			final Shell dialog = Display.getDefault().getShells()[Display.getDefault().getShells().length - 1];
			SwtTestSupport.click(SwtTestSupport.findButton(dialog, "Check for updates at start"));
			SwtTestSupport.click(SwtTestSupport.findButton(dialog, "Offer to start measuring after loading a file"));
			SwtTestSupport.click(SwtTestSupport.findButton(dialog, "OK"));
		});
		new ConfigDialog(parent).show();
		parent.dispose();

		config.setCheckForUpdates(true);
		config.setAutoActivateDialog(false);
		config.load(AppPaths.configFile);
		assertFalse(config.isCheckForUpdates());
		assertTrue(config.isAutoActivateDialog());
		assertEquals("en", config.getLocale());
	}
}
