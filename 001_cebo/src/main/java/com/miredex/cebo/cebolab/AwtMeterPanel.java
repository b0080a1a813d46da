/*
 * Shows one analog input channel as a meter drawn on an AWT canvas inside an SWT composite. The
 * panel listens to the channel and to the shared ChangeNotifier. A relevant property change, or a
 * resume, rebuilds a MeterData snapshot in updateValues and asks the canvas to repaint. While the
 * panel is suspended, property changes are dropped, and the snapshot is rebuilt once on resume.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.ItemMarker;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.utils.AppConfig;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Emulates a meter face containing a title, numeric value, textual scale labels,
 * and line/gauge.
 */
public class AwtMeterPanel extends Composite implements Suspendable, ItemMarker, PropertyChangeListener {

	/**
	 * At most one check matches, so each event causes at most one rebuild, and any other property
	 * name is ignored.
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

	/**
	 * Set through ChangeNotifier; while it is true, propertyChange returns at once.
	 */
	private boolean suspended = false;

	@Override
	public void setSuspended(boolean hold) {
		suspended = hold;
		// Resuming rebuilds right away, so changes dropped while suspended are shown.
		if (hold == false)
			updateValues();
	}

	final AnalogInputChannel channel;

	private Canvas canvas;

	/**
	 * Replaced whole by each updateValues call; volatile so another thread reading it sees the
	 * latest snapshot.
	 */
	volatile MeterData reading;

	public AwtMeterPanel(Composite parent, int style, AnalogInputChannel channel) {
		super(parent, style);
		addControlListener(new ResizeListener(this));
		addDisposeListener(new WidgetDisposeListener(this));
		this.channel = channel;
		// The panel receives both the channel's property events and the shared suspend and resume
		// flags.
		this.channel.addListener(this);
		ChangeNotifier.Instance.addListener(this);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		setLayout(gl);
		// The EMBEDDED composite hosts an AWT Frame through SWT_AWT. The frame holds a Panel, then
		// a JRootPane whose content pane holds the canvas.
		Composite swtContainer = new Composite(this, SWT.EMBEDDED);
		// Fills the width, with a fixed 60-pixel height hint.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd.heightHint = 60;
		swtContainer.setLayoutData(gd);
		Frame frame = SWT_AWT.new_Frame(swtContainer);
		Panel panel = new Panel();
		frame.add(panel);
		panel.setLayout(new BorderLayout(0, 0));
		JRootPane rootPane = new JRootPane();
		panel.add(rootPane);
		canvas = new MeterCanvas(this);
		rootPane.getContentPane().add(canvas, BorderLayout.CENTER);
		// Must run after canvas is assigned, since updateValues ends with canvas.repaint().
		updateValues();
	}

	protected void checkSubclass() {
		// allow subclass
	}

	/**
	 * Same computation as SwtMeterPanel.updateValues: the fraction is (value - rangeMin) /
	 * rangeSpan.
	 */
	public void updateValues() {
		String value;
		// With conversion on, the shown value is value * scale + offset followed directly by the
		// unit; for example, 2 with scale 1.5 and offset 0.5 is formatted as 3.5 plus the unit.
		if (channel.isConversionEnabled())
			value = AppConfig.getInstance().formatFloat(channel.getValue()
							* channel.getConversionScale()
							+ channel.getConversionOffset())
							+ channel.getConversionUnit();
		else
			value = channel.getFormattedValue();
		float breadth = channel.getRangeSpan();
		float floor = channel.getRangeMin();
		float fraction = (channel.getValue() - floor) / breadth;
		// The range ends start in volts and are mapped through the same scale and offset when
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
		// The right label holds a fixed message, or, with conversion on, another message followed
		// by the scale and offset as "scale + offset".
		String high_s = Messages.getMessage("AnalogMultimeterAltAwt.5");
		if (channel.isConversionEnabled())
			high_s = Messages.getMessage("AnalogMultimeterAltAwt.6")
							+ AppConfig.getInstance().formatFloat(channel.getConversionScale())
							+ " + "
							+ AppConfig.getInstance().formatFloat(channel.getConversionOffset());
		reading = new MeterData(channel.getColor(), channel.getName(), value, low_s,
						high_s, fraction);
		canvas.repaint();
	}
}
