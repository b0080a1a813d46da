package com.miredex.cebo.cebolab.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import com.miredex.cebo.cebolab.nls.Messages;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;
import com.sun.jna.WString;

/**
 * Static helpers for SWT dialogs, version strings and the Windows AppUserModelID. The dialog
 * helpers block until the user closes the dialog.
 */
public class Utils {

	/**
	 * Set an AppId on Windows7+ platform
	 * 
	 * @param appId
	 *            the identifier to be set
	 */
	public static void setAppId(String appId) {
		// Does nothing unless running on Windows 7 or later; there, a nonzero native result throws
		// a RuntimeException.
		Utils.AppId.setAppUserModelId(appId);
	}

	/**
	 * Choose a color representation using an color picker dialog
	 * 
	 * @param shell
	 *            the parent shell
	 * @param defaultColor
	 *            the default color to initialize the dialog
	 * @return the chosen color or null if no color was chosen
	 */
	public static RgbColor chooseColor(Shell shell, RgbColor defaultColor) {
		ColorDialog cd = new ColorDialog(shell);
		// defaultColor must not be null, and RGB accepts only 0 to 255 for each component.
		cd.setRGB(new RGB(defaultColor.getRed(), defaultColor.getGreen(), defaultColor.getBlue()));
		RGB chosen = cd.open();
		if (chosen != null) {
			return new RgbColor(chosen.red, chosen.green, chosen.blue);
		}
		return null;
	}

	/**
	 * Shows an information dialog
	 * 
	 * @param shell
	 *            the parent shell
	 * @param message
	 *            the message
	 */
	public static void showInfo(Shell shell, String message) {
		MessageBox dlg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		dlg.setText(Messages.getMessage("Utils.0")); //$NON-NLS-1$
		dlg.setMessage(message);
		dlg.open();
	}

	/**
	 * Shows a warning dialog
	 * 
	 * @param shell
	 *            the parent shell
	 * @param message
	 *            the warning message
	 */
	public static void showWarning(Shell shell, String message) {
		MessageBox dlg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
		dlg.setText(Messages.getMessage("Utils.3")); //$NON-NLS-1$
		dlg.setMessage(message);
		dlg.open();
	}

	/**
	 * Shows an error dialog
	 * 
	 * @param shell
	 *            the parent shell
	 * @param message
	 *            the error message
	 */
	public static void showError(Shell shell, String message) {
		MessageBox dlg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		dlg.setText(Messages.getMessage("Utils.1")); //$NON-NLS-1$
		dlg.setMessage(message);
		dlg.open();
	}

	/**
	 * Shows a confirmation dialog
	 * 
	 * @param shell
	 *            the parent shell
	 * @param message
	 *            the confirmation message
	 * @return true if the user has clicked "yes"
	 */
	public static boolean confirm(Shell shell, String message) {
		MessageBox dlg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		dlg.setText(Messages.getMessage("Utils.2")); //$NON-NLS-1$
		dlg.setMessage(message);

		// Any result other than YES, including closing the window, counts as no.
		switch (dlg.open()) {
		case SWT.YES:
			return true;
		}
		return false;
	}

	/**
	 * Opens a file requestor dialog for opening.
	 * 
	 * @param shell
	 *            the parent shell
	 * @param filterNames
	 *            names for the file extensions
	 * @param supportedExtensions
	 *            extension names
	 * @return selected file name
	 */
	public static String openFileDialog(Shell shell, String[] filterNames, String[] supportedExtensions) {
		FileDialog dlg = new FileDialog(shell, SWT.OPEN);
		// Extensions and names pair by index, so both arrays should list the same filters in the
		// same order. Returns null when the dialog is cancelled.
		dlg.setFilterExtensions(supportedExtensions);
		dlg.setFilterNames(filterNames);
		return dlg.open();
	}

	/**
	 * Opens a file requestor dialog for saving.
	 * 
	 * @param shell
	 *            the parent shell
	 * @param filterNames
	 *            names for the file extensions
	 * @param supportedExtensions
	 *            extension names
	 * @return selected file name
	 */
	public static String saveFileDialog(Shell shell, String[] filterNames, String[] supportedExtensions) {
		FileDialog dlg = new FileDialog(shell, SWT.SAVE);
		dlg.setFilterExtensions(supportedExtensions);
		dlg.setFilterNames(filterNames);
		// Makes the dialog ask for confirmation when the chosen file already exists.
		dlg.setOverwrite(true);
		return dlg.open();
	}

	/**
	 * Returns the SWT style bits used for the application's dialogs.
	 * 
	 * @return dialog style
	 */
	public static int getDialogStyle() {
		// All dialogs in this package pass this value to their Dialog superclass, so changing it
		// changes all of them.
		return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL | SWT.TOOL;
	}

	/**
	 * Centers a shell inside another
	 * 
	 * @param daughter
	 *            the shell to center
	 * @param mother
	 *            the shell where to center the daughter
	 */
	public static void centerShell(Shell daughter, Shell mother) {
		Rectangle daughterRect = daughter.getBounds();
		Rectangle motherRect = mother.getBounds();

		// Example: mother at x=100 with width 800 and a daughter of width 400 gives x=300. A
		// daughter wider than its mother gets an x left of the mother's and overhangs both sides
		// equally.
		int x = motherRect.x + (motherRect.width - daughterRect.width) / 2;
		int y = motherRect.y + (motherRect.height - daughterRect.height) / 2;
		daughter.setLocation(x, y);
	}

	/**
	 * Tries to open the web browser for a given URL
	 * 
	 * @param shell
	 *            the parent shell
	 * @param url
	 *            the target
	 */
	public static void openUrl(Shell shell, String url) {
		try {
			// Only IOException is caught; a malformed URL from URI.create, or a platform without
			// Desktop support, throws out of this method.
			Desktop.getDesktop().browse(URI.create(url));
		} catch (IOException e1) {
			showError(shell, Messages.getMessage("Utils.3")); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the major part of a version number.
	 * 
	 * @param version
	 *            a version number like 1.2
	 * @return the major part (here: 1)
	 */
	public static int getMajorVersion(String version) {
		// "1.2" gives 1; a string without a dot is parsed whole, and non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(version.split("\\.")[0]); //$NON-NLS-1$
	}

	/**
	 * Returns the minor part of a version number.
	 * 
	 * @param version
	 *            a version number like 1.2
	 * @return the minor part (here: 2)
	 */
	public static int getMinorVersion(String version) {
		// "1.2.3" gives 2; a string without a dot throws ArrayIndexOutOfBoundsException.
		return Integer.parseInt(version.split("\\.")[1]); //$NON-NLS-1$
	}

	/**
	 * Access to the Windows version via kernel32
	 */
	private static class Kernel32 {

		static {
			if (Platform.isWindows()) {
				// GetVersion is bound only on Windows, so every caller must check the platform
				// first.
				Native.register("kernel32"); //$NON-NLS-1$
			}
		}

		private static native int GetVersion();

		/**
		 * Retrieves the major version number of the operating system.
		 *
		 * @return major version number, or 0 if not Windows
		 */
		public static int getMajorVersion() {
			if (Platform.isWindows()) {
				// The low byte holds the major version; a low byte of 6 with 1 in the next byte
				// reads as version 6.1.
				return GetVersion() & 0xff;
			}
			return 0;
		}

		/**
		 * Retrieves the minor version number of the operating system.
		 *
		 * @return minor version number, or 0 if not Windows
		 */
		public static int getMinorVersion() {
			if (Platform.isWindows()) {
				return (GetVersion() & 0xff00) >> 8;
			}
			return 0;
		}
	}

	/**
	 * Set app id on Windows 7 and later
	 */
	private static class AppId {

		static {
			if (isWindows7OrLater()) {
				Native.register("shell32"); //$NON-NLS-1$
			}
		}

		/**
		 * Bound only by the static block above, so call it only when isWindows7OrLater() is true.
		 */
		private static native NativeLong SetCurrentProcessExplicitAppUserModelID(WString AppID);

		/**
		 * Check for Windows 7.
		 *
		 * @return true if it is Windows 7 or later
		 */
		private static boolean isWindows7OrLater() {
			if (!Platform.isWindows()) {
				return false;
			}
			int v = Kernel32.getMajorVersion();
			int m = Kernel32.getMinorVersion();

			// 6.0 gives false; 6.1 and 10.0 give true.
			return v > 6 || (v == 6 && m >= 1);
		}

		/**
		 * Sets the AppID on windows.
		 *
		 * @param appID
		 *            the ID to be set
		 */
		public static void setAppUserModelId(String appID) {
			if (isWindows7OrLater()) {
				NativeLong hr = SetCurrentProcessExplicitAppUserModelID(new WString(appID));
				// Every nonzero result counts as failure, not only negative ones.
				if (hr.longValue() != 0) {
					throw new RuntimeException("unable to set current process explicit AppUserModelID to: " //$NON-NLS-1$
							+ appID);
				}
			}
		}
	}
}
