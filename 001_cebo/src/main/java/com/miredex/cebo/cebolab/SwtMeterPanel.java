/*
 * Shows one analog input channel as a meter painted in plain SWT into an off-screen image that a
 * Label displays. Channel property changes, unless suspended, rebuild an immutable MeterReading in
 * updateValues, which then calls paintMeter. Resizes repaint from the same reading. All colours
 * are derived from the channel's colour. paintMeter swaps the buffer image and frees the old one,
 * and the buffer is freed again on dispose.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.ItemMarker;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.sun.jna.Platform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Emulates a meter face containing a title, numeric value, textual scale labels,
 * and line/gauge.
 */
public class SwtMeterPanel extends Composite implements Suspendable, ItemMarker, PropertyChangeListener {

	/**
	 * On Mac, fonts are two points larger, so 14 becomes 16; bold variants are derived from the
	 * regular font.
	 */
	private Font createFont(boolean bold, int size) {
		if (Platform.isMac())
			size += 2;
		Font result = SWTResourceManager.getFont("Arial", size, SWT.NORMAL);
		return bold ? SWTResourceManager.getBoldFont(result) : result;
	}

	/**
	 * Takes a quarter of each channel: (200, 100, 40) gives (50, 25, 10). Used for the frame, the
	 * small labels and the gauge.
	 */
	private Color darkColor() {
		return SWTResourceManager.getColor(reading.getColor().getRed() / 4, reading.getColor().getGreen() / 4,
						reading.getColor().getBlue() / 4);
	}

	/**
	 * Moves each channel three quarters of the way toward 255: (200, 100, 40) gives (242, 217,
	 * 202), used as the face background.
	 */
	private Color lightColor() {
		int r = 255 - reading.getColor().getRed();
		int g = 255 - reading.getColor().getGreen();
		int b = 255 - reading.getColor().getBlue();
		return SWTResourceManager.getColor(255 - r / 4, 255 - g / 4, 255 - b / 4);
	}

	private Color textColor() {
		return SWTResourceManager.getColor(reading.getColor().getRed(), reading.getColor().getGreen(),
						reading.getColor().getBlue());
	}

	/**
	 * Sums per-character advance widths so strings can be right-aligned 10 pixels from the right
	 * edge.
	 */
	private int measureText(GC g, String s) {
		int w = 0;
		for (int i = 0; i < s.length(); ++i)
			w += g.getAdvanceWidth(s.charAt(i));
		return w;
	}

	final void paintMeter() {
		int w = meterLabel.getBounds().width;
		int h = meterLabel.getBounds().height;
		// Before layout the label has no size. Returning here avoids creating a zero-size Image,
		// which SWT rejects, and a later resize paints instead.
		if (w <= 0 || h <= 0)
			return;

		Image old = null;
		// The buffer is reused while the size is unchanged. Otherwise a new one is made, and the
		// old one is kept until the label shows the new image.
		if (buffer == null || buffer.getBounds().width != w
						|| buffer.getBounds().height != h) {
			if (buffer != null)
				old = buffer;
			buffer = new Image(getDisplay(), w, h);
		}
		// The GC is disposed once drawing ends, before the label takes the image.
		GC g = new GC(buffer);
		g.setBackground(lightColor());
		g.fillRectangle(0, 0, w, h);
		g.setForeground(darkColor());
		// Three-pixel lines along all four edges form the frame.
		g.setLineWidth(3);
		g.drawLine(0, 1, w, 1);
		g.drawLine(0, h - 1, w, h - 1);
		g.drawLine(w - 1, 0, w - 1, h);
		g.drawLine(1, 0, 1, h);
		g.setForeground(textColor());
		g.setFont(createFont(true, 14));
		g.drawString(reading.getTitle(), 10, 10);
		g.drawString(reading.getValue(), w - 10
						- measureText(g, reading.getValue()), 10);
		g.setForeground(darkColor());
		g.setFont(createFont(false, 7));
		g.drawString(reading.getLow(), 10, 30);
		g.drawString(reading.getHigh(), w - 10
						- measureText(g, reading.getHigh()), 30);
		// Gauge track: a white box at y 45, 8 pixels high, inset 8 pixels on each side.
		g.setBackground(SWTResourceManager.getColor(255, 255, 255));
		g.fillRectangle(8, 45, w - 16, 8);
		g.setForeground(darkColor());
		g.setLineWidth(1);
		g.drawRectangle(8, 45, w - 16, 8);
		g.setBackground(darkColor());
		// A fraction outside 0 to 1 fills the whole bar only when the paint falls in the first 150
		// ms of each 300 ms period, so repeated repaints make it blink. Otherwise the fill scales
		// with the fraction: at width 200 and fraction 0.75 it is 180 * 0.75 = 135 pixels.
		if (reading.getFraction() < 0 || reading.getFraction() > 1) {
			if (System.currentTimeMillis() % 300 < 150)
				g.fillRectangle(10, 47, w - 20, 5);
		} else
			g.fillRectangle(10, 47, (int) ((w - 20) * reading.getFraction()),
							5);
		g.dispose();
		meterLabel.setImage(buffer);
		// Freed only after setImage, so the label never holds a disposed image.
		if (old != null)
			old.dispose();
	}

	/**
	 * Only the listed properties trigger a rebuild, and the names differ, so one event rebuilds at
	 * most once; every event is ignored while suspended.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (suspended)
			return;
		if ("name".equals(evt.getPropertyName()))
			updateValues();
		if ("color".equals(evt.getPropertyName()))
			updateValues();
		if ("value".equals(evt.getPropertyName()))
			updateValues();
		if ("conversionEnabled".equals(evt.getPropertyName()))
			updateValues();
		if ("conversionUnit".equals(evt.getPropertyName()))
			updateValues();
		if ("conversionOffset".equals(evt.getPropertyName()))
			updateValues();
		if ("conversionScale".equals(evt.getPropertyName()))
			updateValues();
		if ("rangeIndex".equals(evt.getPropertyName()))
			updateValues();
	}

	private boolean suspended = false;

	@Override
	public void setSuspended(boolean hold) {
		suspended = hold;
		// Resuming catches up on changes dropped while suspended.
		if (hold == false)
			updateValues();
	}

	final AnalogInputChannel channel;

	private Label meterLabel;

	/**
	 * Immutable snapshot read by paintMeter and the colour helpers; assigned before the first
	 * paint in the constructor.
	 */
	private MeterReading reading;

	/**
	 * Owned by this panel: replaced on resize, and freed by DisposeUnregisterListener.
	 */
	Image buffer; // image used to paint gauge

	public SwtMeterPanel(Composite parent, int style, AnalogInputChannel channel) {
		super(parent, style);
		// A resize repaints from the current reading; disposal unregisters from the channel and
		// frees the buffer.
		addControlListener(new ControlResizeListener(this));
		addDisposeListener(new DisposeUnregisterListener(this));
		this.channel = channel;
		this.channel.addListener(this);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		setLayout(gl);
		meterLabel = new Label(this, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd.heightHint = 60;
		meterLabel.setLayoutData(gd);
		// Needs meterLabel to exist first, since paintMeter reads its bounds.
		updateValues();
	}

	public void updateValues() {
		String value;
		// With conversion on, the value is value * scale + offset followed directly by the unit: 2
		// with scale 1.5 and offset 0.5 shows 3.5 plus the unit.
		if (channel.isConversionEnabled())
			value = AppConfig.getInstance().formatFloat(channel.getValue()
							* channel.getConversionScale()
							+ channel.getConversionOffset())
							+ channel.getConversionUnit();
		else
			value = channel.getFormattedValue();
		// The fraction uses getRangeSpan as the span: with min -10 and span 20, value 5 gives 0.75
		// and labels -10 to 10.
		float breadth = channel.getRangeSpan();
		float floor = channel.getRangeMin();
		float fraction = (channel.getValue() - floor) / breadth;
		// The range ends start in volts, with " V", and go through the same mapping when
		// conversion is on: min 0, span 10, scale 2 and offset 1 give 1 to 21 in the conversion
		// unit.
		float low = floor;
		float high = floor + breadth;
		String unit = " V";
		if (channel.isConversionEnabled()) {
			low = low * channel.getConversionScale() + channel.getConversionOffset();
			high = high * channel.getConversionScale()
							+ channel.getConversionOffset();
			unit = " " + channel.getConversionUnit();
		}
		String low_s = Messages.getMessage("AnalogMultimeterAltAwt.3") + " "
						+ AppConfig.getInstance().formatFloat(low) + unit + " - "
						+ AppConfig.getInstance().formatFloat(high) + unit;
		// The right label is a fixed message, or, with conversion on, another message followed by
		// "scale + offset".
		String high_s = Messages.getMessage("AnalogMultimeterAltAwt.5");
		if (channel.isConversionEnabled())
			high_s = Messages.getMessage("AnalogMultimeterAltAwt.6")
							+ AppConfig.getInstance().formatFloat(channel.getConversionScale())
							+ " + "
							+ AppConfig.getInstance().formatFloat(channel.getConversionOffset());
		reading = new MeterReading(channel.getColor(), channel.getName(), value, low_s,
						high_s, fraction);
		// Paints at once; with a zero-size label this does nothing until a resize.
		paintMeter();
	}
}
