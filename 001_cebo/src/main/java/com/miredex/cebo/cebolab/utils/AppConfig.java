package com.miredex.cebo.cebolab.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Properties;

import com.miredex.cebo.cebolab.nls.Messages;

/**
 * Singleton class to hold some global configurations.
 *
 */
public class AppConfig {

	/**
	 * Created eagerly when the class loads, so every caller shares one instance and one
	 * NumberFormat.
	 */
	private static final AppConfig instance = new AppConfig();
	private final String defaultLocale = "en"; //$NON-NLS-1$
	private final NumberFormat numberFormat;

	private String locale = defaultLocale;
	private boolean checkForUpdates = true;
	private boolean autoActivateDialog = false;

	/**
	 * Creates the number format
	 */
	private AppConfig() {
		// Uses English conventions whatever UI locale is chosen: '.' separates decimals and ','
		// groups thousands.
		numberFormat = NumberFormat.getInstance(new Locale(defaultLocale));
		numberFormat.setMinimumFractionDigits(4);
		numberFormat.setMaximumFractionDigits(4);
	}

	/**
	 * Returns the Cebolab application configuration
	 * 
	 * @return App config singleton instance
	 */
	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * Returns the current locale
	 * 
	 * @return the locale as two character code
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * Sets the locale
	 * 
	 * @param value
	 *            a locale text
	 */
	public void setLocale(String value) {
		locale = value;
	}

	/**
	 * Formats a float value with 2 digits after comma
	 * 
	 * @param value
	 *            the numeric value
	 * @return the formatted float number
	 */
	public String formatFloat(float value) {
		// Overwrites the fraction digits of the shared format, so later calls see whatever the
		// last caller set. Example: 1234.5f gives "1,234.50".
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		return numberFormat.format(value);
	}

	/**
	 * Formats a float value with specified digits after comma
	 * 
	 * @param value
	 *            the numeric value
	 * @param digits
	 *            the number of digits after comma
	 * @return the formatted float number
	 */
	public String formatFloatDigits(float value, int digits) {
		// Example: digits 3 turns 2.5f into "2.500".
		numberFormat.setMinimumFractionDigits(digits);
		numberFormat.setMaximumFractionDigits(digits);
		return numberFormat.format(value);
	}

	/**
	 * Parses a float value
	 * 
	 * @param value
	 *            the textual representation of the float value
	 * @return the parsed value
	 * @throws ParseException
	 *             if the value cannot be parsed
	 */
	public float parseFloat(String value) throws ParseException {
		// Parses the longest numeric prefix and ignores the rest, so "1.5 V" gives 1.5 and "1,234"
		// gives 1234. Text that does not start with a number throws ParseException. Fraction digit
		// settings do not limit parsing.
		Object result = numberFormat.parseObject(value);
		if (result instanceof Double)
			return ((Double) result).floatValue();
		else if (result instanceof Long)
			return ((Long) result).floatValue();
		else if (result instanceof Integer)
			return ((Integer) result).floatValue();
		else if (result instanceof Float)
			return (Float) result;
		else
			throw new RuntimeException(Messages.getMessage("ApplicationConfig.0")); //$NON-NLS-1$
	}

	/**
	 * Returns whether to check for new versions or not
	 * 
	 * @return true if there should be a check for new updates
	 */
	public boolean isCheckForUpdates() {
		return checkForUpdates;
	}

	/**
	 * Sets whether to check for new versions or not
	 * 
	 * @param value
	 *            true if there should be a check for new updates
	 */
	public void setCheckForUpdates(boolean value) {
		this.checkForUpdates = value;
	}

	/**
	 * Returns the value for the auto-start option
	 * 
	 * @return true if the dialog should be activated on start
	 */
	public boolean isAutoActivateDialog() {
		return autoActivateDialog;
	}

	/**
	 * Sets the auto-start value
	 * 
	 * @param value
	 *            true to set the dialog to be activated on start
	 */
	public void setAutoActivateDialog(boolean value) {
		this.autoActivateDialog = value;
	}

	/**
	 * Loads the configuration from disk
	 * 
	 * @param filename
	 *            the name of the configuration file
	 * @throws java.io.IOException
	 *             if the loading fails
	 */
	public void load(String filename) throws IOException {
		Properties config = new Properties();

		// Defaults are restored first, so a missing or unreadable file leaves the defaults in
		// place while the IOException still propagates.
		locale = defaultLocale;
		checkForUpdates = true;
		autoActivateDialog = false;
		try (FileInputStream fis = new FileInputStream(filename)) {
			config.load(fis);
			locale = config.getProperty("locale", defaultLocale); //$NON-NLS-1$
			// Only the exact text "true" enables a flag; "TRUE" or "yes" count as false.
			checkForUpdates = config.getProperty("checkForUpdates", "true").equals("true"); //$NON-NLS-1$ //$NON-NLS-2$
			autoActivateDialog = config.getProperty("autoActivateDialog", "false").equals("true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Saves the configuration to disk
	 * 
	 * @param filename
	 *            the target name of the configuration file
	 * @throws java.io.IOException
	 *             if the write fails
	 */
	public void save(String filename) throws IOException {
		Properties config = new Properties();
		// Keys must match those read in load(). Properties.store also writes the comment and a
		// timestamp line at the top of the file.
		config.setProperty("locale", locale); //$NON-NLS-1$
		config.setProperty("checkForUpdates", checkForUpdates ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		config.setProperty("autoActivateDialog", autoActivateDialog ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		try (FileOutputStream fos = new FileOutputStream(filename)) {
			config.store(fos, "Cebolab configuration file"); //$NON-NLS-1$
		}
	}
}
