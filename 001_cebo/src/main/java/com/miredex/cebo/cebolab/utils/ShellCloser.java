/*
 * Runnable that disposes its shell when run; SplashScreen schedules it with a timer to close the
 * splash window.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.widgets.Shell;

class ShellCloser implements Runnable {

	private final Shell shell;

	ShellCloser(Shell shell) {
		this.shell = shell;
	}

	@Override
	public void run() {
		shell.dispose();
	}

}
