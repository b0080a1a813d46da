/*
 * Checks that ConfigDialog writes its checkboxes to the configuration file that AppConfig.load
 * reads, and that the German message file matches the English one key for key and in the form of
 * each text.
 */
package com.miredex.cebo.cebolab.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.SwtTestSupport;
import com.miredex.cebo.cebolab.device2.AppPaths;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		// The timer runs inside the event loop of the blocking show, so the newest shell is the
		// dialog; click flips each checkbox before firing Selection, and OK then closes the
		// dialog.
		Display.getDefault().timerExec(300, () -> {
			final Shell dialog = Display.getDefault().getShells()[Display.getDefault().getShells().length - 1];
			SwtTestSupport.click(SwtTestSupport.findButton(dialog, "Check for updates at start"));
			SwtTestSupport.click(SwtTestSupport.findButton(dialog, "Offer to start measuring after loading a file"));
			SwtTestSupport.click(SwtTestSupport.findButton(dialog, "OK"));
		});
		new ConfigDialog(parent).show();
		parent.dispose();

		// The in-memory values are set back to the opposite of what was saved, so the assertions
		// after load can only pass if the file holds the new values.
		config.setCheckForUpdates(true);
		config.setAutoActivateDialog(false);
		config.load(AppPaths.configFile);
		assertFalse(config.isCheckForUpdates());
		assertTrue(config.isAutoActivateDialog());
		assertEquals("en", config.getLocale());
	}

	/** Leading and trailing spaces and the %s/%d placeholders in order: what the code relies on in a text. */
	private static String form(final String text) {
		// For example " Value %s of %d " gives "< %s%d >"; any other format, such as %f, is not
		// captured.
		final StringBuilder form = new StringBuilder(text.startsWith(" ") ? "< " : "<");
		final Matcher placeholder = Pattern.compile("%[sd]").matcher(text);
		while (placeholder.find())
			form.append(placeholder.group());
		return form.append(text.endsWith(" ") ? " >" : ">").toString();
	}

	@Test
	void theGermanTextsHaveEveryKeyInTheFormOfTheEnglishOnes() throws IOException {
		final Properties english = new Properties();
		final Properties german = new Properties();
		english.load(getClass().getResourceAsStream("/com/miredex/cebo/cebolab/i18n/messages.properties"));
		german.load(getClass().getResourceAsStream("/com/miredex/cebo/cebolab/i18n/messages_de.properties"));
		assertEquals(english.keySet(), german.keySet());
		for (String key : english.stringPropertyNames())
			assertEquals(form(english.getProperty(key)), form(german.getProperty(key)), key);
		// One known translation confirms that the German file itself was loaded.
		assertEquals("Einstellungen", german.getProperty("ConfigDialog.3"));
	}
}
