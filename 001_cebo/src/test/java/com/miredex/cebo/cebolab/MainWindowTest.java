/*
 * Drives the main window through its real entry points. Display.timerExec callbacks inspect or
 * close the window while run or main blocks in the event loop. mainShell finds the window's shell
 * among the display's shells by matching its title.
 */
package com.miredex.cebo.cebolab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.utils.AboutDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

/** The main window as MainWindow.main and run build it. */
class MainWindowTest {

	private static Shell mainShell() {
		for (Shell shell : Display.getDefault().getShells())
			if ("CeboLab v1.6".equals(shell.getText()))
				return shell;
		return null;
	}

	@Test
	void windowStartsWithFileActionsDisabledAndFileExitEndsIt() {
		final MainWindow window = new MainWindow();
		final List<String> seen = new ArrayList<>();
		// Runs after 300 ms inside the event loop. It records the menu titles, the first three
		// File items and every non-separator tool item with its enabled state, then selects File
		// item 4 to exit.
		Display.getDefault().timerExec(300, () -> {
			for (MenuItem item : window.shell.getMenuBar().getItems())
				seen.add(item.getText());
			final Menu file = window.shell.getMenuBar().getItem(0).getMenu();
			for (int i = 0; i < 3; i++)
				seen.add(file.getItem(i).getText() + "=" + file.getItem(i).isEnabled());
			for (Object child : window.shell.getChildren())
				if (child instanceof ToolBar)
					for (ToolItem tool : ((ToolBar) child).getItems())
						if ((tool.getStyle() & SWT.SEPARATOR) == 0)
							seen.add(tool.getText() + "=" + tool.isEnabled());
			file.getItem(4).notifyListeners(SWT.Selection, new Event());
		});
		// Returns once the exit item has closed the shell.
		window.run();
		assertEquals(List.of("File", "Device", "Update", "Settings", "Help", "Open...=false", "Save=false", "Save as...=false", "Exit=true", "Open...=false",
				"Save=false", "Open device...=true"), seen);
		assertTrue(window.shell.isDisposed());
	}

	@Test
	void developerArgumentSetsTheDebugFlag() {
		// The static flag is cleared before and after the test, so its value does not carry over
		// into other tests.
		AppPaths.debugEnabled = false;
		// Closes the main shell after 3.5 s so that main returns.
		Display.getDefault().timerExec(3500, () -> mainShell().close());
		MainWindow.main(new String[] { "-developer" });
		assertTrue(AppPaths.debugEnabled);
		AppPaths.debugEnabled = false;
	}

	@Test
	void aboutDialogOpensAndCloses() {
		final Shell parent = new Shell(Display.getDefault());
		SwtTestSupport.clickLater(300, "OK");
		new AboutDialog(parent).show();
		// Once OK has closed the dialog, only the parent shell remains.
		assertEquals(1, Display.getDefault().getShells().length);
		parent.dispose();
	}
}
