package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device.DeviceEnumerator;

import java.io.IOException;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/** Drives SWT from tests: event pumping, clicks, and answering dialogs that block. */
public final class SwtTestSupport {
	private SwtTestSupport() {
	}

	/** The first control in the tree under control, control itself included, that passes the test, or null. */
	private static Control find(final Control control, final Predicate<Control> test) {
		if (test.test(control))
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				final Control found = find(child, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first control of the given type below the control, or null. */
	public static <T extends Control> T first(final Control control, final Class<T> type) {
		return type.cast(find(control, type::isInstance));
	}

	/**
	 * Opens a tab for the device browser's given row (stand-in devices, then the emulator) as
	 * MainWindow does: the panel is created and startPolling starts it.
	 */
	public static DeviceTab openTab(final Shell shell, final int entry) throws IOException {
		final DeviceEnumerator enumerator = new DeviceEnumerator();
		enumerator.enumerate(false);
		final DeviceTab tab = (DeviceTab) enumerator.getEntries()[entry].createPanel(shell, Display.getDefault());
		tab.startPolling();
		return tab;
	}

	/** Processes events for the given time. */
	public static void pump(final int millis) {
		final Display display = Display.getDefault();
		final long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
	}

	public static void click(final Widget widget) {
		if (widget instanceof Button && (widget.getStyle() & (SWT.CHECK | SWT.TOGGLE)) != 0)
			((Button) widget).setSelection(!((Button) widget).getSelection());
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/** The first button below the control whose text is the given one, or null. */
	public static Button findButton(final Control control, final String text) {
		return (Button) find(control, c -> c instanceof Button && text.equals(((Button) c).getText()));
	}

	/**
	 * Clicks the button with the given text in the newest shell that shows one, once the given time has
	 * passed and such a button is shown.
	 */
	public static void clickLater(final int millis, final String text) {
		final Display display = Display.getDefault();
		display.timerExec(millis, () -> {
			final Shell[] shells = display.getShells();
			for (int i = shells.length - 1; i >= 0; i--) {
				final Button button = findButton(shells[i], text);
				if (button != null) {
					// A moment later, so that a dialog that is still opening has reached its event loop.
					display.timerExec(200, () -> click(button));
					return;
				}
			}
			clickLater(100, text);
		});
	}

	/** Posts one press and release of the given key. */
	private static void press(final int keyCode, final char character) {
		final Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		e.type = SWT.KeyDown;
		Display.getDefault().post(e);
		e.type = SWT.KeyUp;
		Display.getDefault().post(e);
	}

	/** Presses Return once the given time has passed: a native message box takes its default answer. */
	public static void pressReturnLater(final int millis) {
		Display.getDefault().timerExec(millis, () -> press(SWT.CR, '\r'));
	}

	/** Types a path and Return into a native file dialog once the given time has passed: Ctrl+L opens its location field. */
	public static void typePathLater(final int millis, final String path) {
		final Display display = Display.getDefault();
		display.timerExec(millis, () -> {
			final Event ctrl = new Event();
			ctrl.keyCode = SWT.CTRL;
			ctrl.type = SWT.KeyDown;
			display.post(ctrl);
			press(0, 'l');
			ctrl.type = SWT.KeyUp;
			display.post(ctrl);
		});
		display.timerExec(millis + 500, () -> {
			for (char c : path.toCharArray())
				press(0, c);
		});
		pressReturnLater(millis + 1500);
	}
}
