/*
 * Checks that ExceptionDialog.showErrorWithReport returns true for Report and false for Dismiss,
 * with each dialog answered by a timed click.
 */
package com.miredex.cebo.cebolab.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.SwtTestSupport;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The error dialog returns whether the user chose to report. */
class ExceptionDialogTest {

	@Test
	void reportChoiceIsReturned() {
		final Shell parent = new Shell(Display.getDefault());
		// The click is scheduled first because showErrorWithReport blocks until the dialog is
		// closed.
		SwtTestSupport.clickLater(300, "Report");
		assertTrue(ExceptionDialog.showErrorWithReport(parent, "failed", new IOException("unplugged")));
		SwtTestSupport.clickLater(300, "Dismiss");
		assertFalse(ExceptionDialog.showErrorWithReport(parent, "failed", new IOException("unplugged")));
		parent.dispose();
	}
}
