/*
 * Shows an image in a borderless, always-on-top window centered on the display, then blocks while
 * running the event loop until a ShellCloser timer disposes the window after time milliseconds, so
 * it must be called on the UI thread.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SplashScreen {

	public static void show(Image image, int time) {
		Display display = Display.getDefault();
		Shell splash = new Shell(SWT.NO_TRIM | SWT.ON_TOP | SWT.NO_BACKGROUND);

		ImageData imgData = image.getImageData();
		splash.setSize(imgData.width, imgData.height);

		Rectangle splashRect = splash.getBounds();
		Rectangle displayRect = display.getBounds();
		// A 1920x1080 display and a 400x300 image give a location of (760, 390).
		splash.setLocation((displayRect.width - splashRect.width) / 2, (displayRect.height - splashRect.height) / 2);
		splash.open();

		// The image is painted once here, not again on later paint events.
		GC gc = new GC(splash);
		gc.drawImage(image, 0, 0);
		gc.dispose();
		display.timerExec(time, new ShellCloser(splash));

		while (!splash.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

	}

}
