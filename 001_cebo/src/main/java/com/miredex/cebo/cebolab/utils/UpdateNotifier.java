/*
 * Shows an update-check result on the UI thread: an empty version gives a warning, "=" gives an
 * info message only when notifyIfCurrent is set, and any other version asks whether to open the
 * download page.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.widgets.Shell;

import com.miredex.cebo.cebolab.nls.Messages;

class UpdateNotifier implements Runnable {
	private final Shell shell;
	private final String version;
	private final boolean notifyIfCurrent;

	@Override
	public void run() {
		// The shell may have closed while the fetch ran; then nothing is shown.
		if (!shell.isDisposed()) { 
			if (version.isEmpty()) {
				Utils.showWarning(shell, Messages.getMessage("UpdateChecker.0"));
			} else if ("=".equals(version) ) { 
				if (notifyIfCurrent) {
					Utils.showInfo(shell, Messages.getMessage("UpdateChecker.2"));
				}
			} else if (Utils.confirm(shell, String.format(Messages.getMessage("UpdateChecker.3"), version))) {
				Utils.openUrl(shell, "http://vendor.example/download");
			}
		}
	}

	UpdateNotifier(final Shell shell, final String version, final boolean notifyIfCurrent) {
		this.shell = shell;
		this.version = version;
		this.notifyIfCurrent = notifyIfCurrent;
	}
}
