/*
 * Builds a new image that is the source's size plus 8 pixels of width, fills all of it with a
 * horizontal gradient from white at the left to the given color at the right, and draws the source
 * over it at the origin, so the gradient shows in the right 8 columns. One result is held at a
 * time: each paintGradient call disposes the previous one, so an image from getImage stays valid
 * only until the next paintGradient or dispose call.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class GradientImage {
	private Image image;

	public Image getImage() {
		return image;
	}

	public void dispose() {
		if (image != null) {
			image.dispose();
			image = null;
		}
	}

	public void paintGradient(Image image, RgbColor color) {
		dispose();
		// Display.getCurrent returns null off the UI thread, so paintGradient must be called on
		// it.
		final Display display = Display.getCurrent();
		final int width = 8;
		final Rectangle bounds = image.getBounds();
		this.image = new Image(display, bounds.width + width, bounds.height);
		final GC gc = new GC(this.image);
		final Color from = new Color(display, 255, 255, 255);
		final Color to = new Color(display, color.getRed(), color.getGreen(), color.getBlue());
		gc.setForeground(from);
		gc.setBackground(to);
		gc.fillGradientRectangle(0, 0, bounds.width + width, bounds.height, false);
		gc.drawImage(image, 0, 0);
		from.dispose();
		to.dispose();
		gc.dispose();
	}
}
