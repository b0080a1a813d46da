/*
 * Builds an SWT editor for one digital port channel and keeps the editor and the channel in step
 * in both directions. The constructor reads every value from the port into the controls and
 * attaches one small listener class per control that writes the edit back into the port. Last, it
 * registers the panel itself as the port's listener. Each write-back listener sets the shared
 * updating flag around its setter call, so propertyChange ignores the event the port fires in
 * reply and the control being edited is not overwritten. A dispose listener detaches the panel
 * from the port and frees the icon image.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.GradientImage;
import com.miredex.cebo.cebolab.utils.ItemView;
import com.miredex.cebo.cebolab.utils.RgbColor;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Editor for one digital port: shown in the multimeter, colour, name, and per pin its name,
 * output direction, visibility in the port view and mode. Channel events update the controls
 * through propertyChange.
 */
public class DigitalPortConfigPanel extends Composite implements ItemView, PropertyChangeListener {

	/**
	 * The channel being edited; the listener classes in this package read and write it directly.
	 */
	final DigitalPortChannel port;
	/**
	 * Holds the tinted icon that getIcon returns; it is reused on every call and freed when the
	 * panel is disposed.
	 */
	final GradientImage imageCache = new GradientImage();
	/**
	 * Set around each setter call this panel makes on the port, so the event fired during that
	 * call does not rewrite the control being edited.
	 */
	boolean updating = false;
	/**
	 * These controls are package-visible because the listener classes read their selection and
	 * text.
	 */
	Button enabledCheck;
	Label colorLabel;
	Text nameText;
	/**
	 * Each per-pin array has length getPinCount(), and index i is pin i.
	 */
	final Text[] pinNameTexts;
	final Button[] outputChecks;
	final Button[] viewChecks;
	/**
	 * An entry stays null for a pin with a single mode, which gets a plain label instead, so code
	 * reading this array must check for null.
	 */
	final Combo[] modeCombos;

	protected void checkSubclass () {/* allow */}

	@Override
	public Object getValue() { return port; }

	@Override
	public Image getIcon() {
		// Repaints the cached image from the port's icon resource, tinted with the current colour,
		// so each call reflects the latest colour change.
		imageCache.paintGradient(SWTResourceManager.getImage(getClass(), port.getIconPath()), port.getColor());
		return imageCache.getImage();
	}

	private void showColor() {
		RgbColor c = port.getColor();
		// Converts the display-independent RgbColor into an SWT colour for the swatch background.
		colorLabel.setBackground(SWTResourceManager.getColor(c.getRed(), c.getGreen(), c.getBlue()));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Drops events caused by this panel's own setter calls; see updating.
		if (updating)
			return;
		// The property name is tested against each case in turn, so a name that matches none of
		// them leaves every control untouched.
		String property = evt.getPropertyName();
		if ("enabled".equals(property)) //$NON-NLS-1$
			enabledCheck.setSelection(port.isEnabled());
		if ("color".equals(property)) //$NON-NLS-1$
			showColor();
		if ("name".equals(property)) //$NON-NLS-1$
			nameText.setText(port.getName());
		// Mask and visibility events carry no index, so every pin's checkbox is refreshed from its
		// bit. For example, mask 0x05 selects the output checks of pins 0 and 2.
		for (int i = 0; i < pinNameTexts.length; i++) {
			if ("mask".equals(property)) //$NON-NLS-1$
				outputChecks[i].setSelection(port.isMaskBitSet(i));
			if ("visibility".equals(property)) //$NON-NLS-1$
				viewChecks[i].setSelection(port.isVisibilityBitSet(i));
		}
		// Pin names and modes arrive as indexed events. The index is checked against the array
		// length, so a pin beyond those built here is ignored, and mode updates also skip pins
		// without a combo.
		if (evt instanceof IndexedPropertyChangeEvent) {
			int i = ((IndexedPropertyChangeEvent) evt).getIndex();
			if ("pinName".equals(property) && i < pinNameTexts.length) //$NON-NLS-1$
				pinNameTexts[i].setText(port.getPinName(i));
			if ("pinMode".equals(property) && i < modeCombos.length && modeCombos[i] != null) //$NON-NLS-1$
				modeCombos[i].select(port.getPinMode(i));
		}
	}

	/**
	 * The port must not be null, since the constructor reads it at once. The style argument is not
	 * passed on.
	 */
	public DigitalPortConfigPanel(Composite parent, int style, DigitalPortChannel port) {
		// As in the analog input panel, the panel always gets SWT.BORDER.
		super(parent, SWT.BORDER);
		this.port = port;
		// Registered before any control exists, so the cleanup runs however the panel is disposed.
		addDisposeListener(new PortConfigDisposeListener(this));
		setLayout(new GridLayout());

		Composite top = new Composite(this, SWT.NONE);
		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		// Three columns: the enabled checkbox, the colour caption and the colour swatch.
		top.setLayout(new GridLayout(3, false));

		enabledCheck = new Button(top, SWT.CHECK);
		enabledCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		enabledCheck.setText(Messages.getMessage("DigitalPortConfig.0")); //$NON-NLS-1$
		enabledCheck.setSelection(port.isEnabled());
		enabledCheck.addSelectionListener(new PortEnabledListener(this));

		Label colorTitle = new Label(top, SWT.NONE);
		colorTitle.setText(Messages.getMessage("DigitalPortConfig.1")); //$NON-NLS-1$

		colorLabel = new Label(top, SWT.BORDER);
		GridData d = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// A fixed 16 by 16 size keeps the swatch a small square whatever the layout does.
		d.widthHint = 16; d.heightHint = 16;
		colorLabel.setLayoutData(d);
		// Clicking the swatch opens a colour chooser; the port's colour event then repaints the
		// swatch through propertyChange.
		colorLabel.addMouseListener(new PortColorListener(this));
		showColor();

		Composite name = new Composite(this, SWT.NONE);
		name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		name.setLayout(new GridLayout(2, false));

		Label nameTitle = new Label(name, SWT.NONE);
		nameTitle.setText(Messages.getMessage("DigitalPortConfig.2")); //$NON-NLS-1$

		nameText = new Text(name, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		nameText.setText(port.getName());
		// Index -1 tells the listener to commit the port name rather than a pin name.
		PortNameListener nameListener = new PortNameListener(this, -1, nameText);
		nameText.addFocusListener(nameListener);
		nameText.addSelectionListener(nameListener);

		Group pins = new Group(this, SWT.NONE);
		pins.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		pins.setText(Messages.getMessage("DigitalPortConfig.3")); //$NON-NLS-1$
		// Four columns, matching the four headings added below.
		pins.setLayout(new GridLayout(4, false));
		new Label(pins, SWT.NONE).setText(Messages.getMessage("DigitalPortConfig.4")); //$NON-NLS-1$
		new Label(pins, SWT.NONE).setText(Messages.getMessage("DigitalPortConfig.5")); //$NON-NLS-1$
		new Label(pins, SWT.NONE).setText(Messages.getMessage("DigitalPortConfig.6")); //$NON-NLS-1$
		new Label(pins, SWT.NONE).setText(Messages.getMessage("DigitalPortConfig.7")); //$NON-NLS-1$

		// One row per pin the channel reports; a mode combo only where a pin has several modes.
		int count = port.getPinCount();
		// All four arrays are sized before the loop, so propertyChange can index them by pin.
		pinNameTexts = new Text[count];
		outputChecks = new Button[count];
		viewChecks = new Button[count];
		modeCombos = new Combo[count];
		for (int i = 0; i < count; i++) {
			pinNameTexts[i] = new Text(pins, SWT.BORDER);
			GridData nd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			nd.widthHint = 60;
			pinNameTexts[i].setLayoutData(nd);
			pinNameTexts[i].setText(port.getPinName(i));
			PortNameListener pinListener = new PortNameListener(this, i, pinNameTexts[i]);
			pinNameTexts[i].addFocusListener(pinListener);
			pinNameTexts[i].addSelectionListener(pinListener);

			outputChecks[i] = new Button(pins, SWT.CHECK);
			outputChecks[i].setSelection(port.isMaskBitSet(i));
			outputChecks[i].addSelectionListener(new PinOutputListener(this, i));

			viewChecks[i] = new Button(pins, SWT.CHECK);
			viewChecks[i].setSelection(port.isVisibilityBitSet(i));
			// Visibility changes go through CheckboxSelectionListener, which is handed the button
			// itself.
			viewChecks[i].addSelectionListener(new CheckboxSelectionListener(this, i, viewChecks[i]));

			// Each pin fills exactly four cells of the four-column grid; the else branch adds a
			// label so the rows stay aligned.
			if (port.getPinModeCount(i) > 1) {
				modeCombos[i] = new Combo(pins, SWT.READ_ONLY);
				// Combo items are added in mode order, so the selection index is the mode number
				// that PinModeListener passes to setPinMode.
				for (int mode = 0; mode < port.getPinModeCount(i); mode++)
					modeCombos[i].add(port.getModeName(i, mode));
				modeCombos[i].select(port.getPinMode(i));
				modeCombos[i].addSelectionListener(new PinModeListener(this, i));
			} else {
				// A pin with one mode shows the name of mode 0 as fixed text.
				new Label(pins, SWT.NONE).setText(port.getModeName(i, 0));
			}
		}
		// Listening starts last, after every field is set, so no event reaches propertyChange
		// while controls are still null.
		port.addListener(this);
	}
}
