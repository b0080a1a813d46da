package com.miredex.cebo.cebolab.utils;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class UpdateFetcher implements Runnable {
	private final boolean forceNotify;
	private final Shell shell;
	private final boolean notifyIfCurrent;

	UpdateFetcher(final boolean forceNotify, final Shell shell, final boolean notifyIfCurrent) {
		this.forceNotify = forceNotify;
		this.shell = shell;
		this.notifyIfCurrent = notifyIfCurrent;
	}

	/**
	 * Result for UpdateNotifier: empty means the fetch or parse failed, "=" means nothing newer,
	 * and anything else is the newer "major.minor". The system property cebolab.updateUrl
	 * overrides the address asked.
	 */
	static String fetchLatestVersion() {
		String latestVersion = "";
		try {
			final InputStream inputStream = new URL(System.getProperty("cebolab.updateUrl", "http://vendor.example/updates/update.info")).openStream();
			try {
				// Only the first two dot-separated fields are read. Fewer fields or non-numeric
				// text end in the catch and leave the result empty.
				final String[] split = IOUtils.toString(inputStream).split("\\.");
				final int major = Integer.parseInt(split[0]);
				final int minor = Integer.parseInt(split[1]);

				// Newer than 1.6?
				if (major > 1 || major == 1 && minor > 6) {
					latestVersion = major + "." + minor;
				} else { 
					latestVersion = "=";
				}
				
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			// Network error
		}
		return latestVersion;
	}

	@Override
	public void run() {
		final String latestVersion = fetchLatestVersion();

		// A successful check is always reported, a failure only when forceNotify is set. The
		// dialog is posted to the UI thread.
		if (!latestVersion.isEmpty() || forceNotify) {
			final Display display = Display.getDefault();
			display.asyncExec(new UpdateNotifier(shell, latestVersion, notifyIfCurrent));
		}
	}
}
