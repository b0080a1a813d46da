package org.eclipse.wb.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * STAND-IN for the GUI designer's resource manager of the same name, which is not served by a
 * package registry. Only the members that CeboLab calls, written from those callers: images,
 * colours and fonts are created once, cached, and released together by {@link #dispose()}.
 */
public final class SWTResourceManager {

	private static final Map<String, Image> images = new HashMap<>();
	private static final Map<RGB, Color> colors = new HashMap<>();
	private static final Map<String, Font> fonts = new HashMap<>();
	private static final Map<Font, Font> boldFonts = new HashMap<>();

	private SWTResourceManager() {
	}

	/**
	 * An image from the class path, relative to clazz. A path that cannot be read gives a blank
	 * 16x16 image, never null.
	 */
	public static Image getImage(final Class<?> clazz, final String path) {
		final String key = clazz.getName() + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			try (InputStream in = clazz.getResourceAsStream(path)) {
				image = in != null ? new Image(Display.getCurrent(), in) : new Image(Display.getCurrent(), 16, 16);
			} catch (IOException e) {
				image = new Image(Display.getCurrent(), 16, 16);
			}
			images.put(key, image);
		}
		return image;
	}

	/** A system colour, owned by the display. */
	public static Color getColor(final int systemColorId) {
		return Display.getCurrent().getSystemColor(systemColorId);
	}

	public static Color getColor(final int r, final int g, final int b) {
		return colors.computeIfAbsent(new RGB(r, g, b), rgb -> new Color(Display.getCurrent(), rgb));
	}

	public static Font getFont(final String name, final int height, final int style) {
		return fonts.computeIfAbsent(name + '|' + height + '|' + style, key -> new Font(Display.getCurrent(), name, height, style));
	}

	public static Font getBoldFont(final Font base) {
		return boldFonts.computeIfAbsent(base, font -> {
			final FontData[] data = font.getFontData();
			for (FontData d : data)
				d.setStyle(d.getStyle() | SWT.BOLD);
			return new Font(Display.getCurrent(), data);
		});
	}

	/** Releases every image, colour and font created here. */
	public static void dispose() {
		images.values().forEach(Image::dispose);
		images.clear();
		colors.values().forEach(Color::dispose);
		colors.clear();
		fonts.values().forEach(Font::dispose);
		fonts.clear();
		boldFonts.values().forEach(Font::dispose);
		boldFonts.clear();
	}
}
