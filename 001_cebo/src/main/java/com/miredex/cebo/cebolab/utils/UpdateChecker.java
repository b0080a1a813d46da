/*
 * Runs the update fetch on a new thread named UpdateChecker, so check returns at once.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.widgets.Shell;

public class UpdateChecker {

	public static void check(final Shell shell, boolean notifyNetworkError, boolean notifyCurrent) {
		new Thread(new UpdateFetcher(notifyNetworkError, shell, notifyCurrent), "UpdateChecker").start();
	}

}
