package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.DigitalPortChannel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows the eight pins of one port as check boxes. The list index equals the bit number, so
 * buttons.get(0) is bit 0, the rightmost box.
 */
public class DigitalPortRow extends Composite implements PropertyChangeListener {
	
	final DigitalPortChannel port;
	final List<Button> buttons = new ArrayList<>();
	private Label titleLabel;
	/**
	 * Set by PortMaskListener while it writes a value, so the change events caused by that write
	 * do not feed back into the buttons.
	 */
	boolean updating = false;
	
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		if (updating)
			return;
		if ("name".equals(event.getPropertyName())) //$NON-NLS-1$
			titleLabel.setText((String) event.getNewValue()+" :"); //$NON-NLS-1$
		// A box is enabled only when its mask bit is set and its index is below getPinCount(). With 5
		// pins, boxes 5 to 7 stay disabled whatever the mask says.
		if ("mask".equals(event.getPropertyName())) { //$NON-NLS-1$
			for (int i = 0; i < 8; i++) {
				Button button = buttons.get(i);
				boolean available = i < port.getPinCount();
				// Disable unavailable channels
				if (!port.isMaskBitSet(i) || !available) {
					button.setEnabled(false);
				}
				else
					button.setEnabled(true);
			}
		}
		// A mask change also refreshes the values, so newly enabled boxes show the current pin
		// state. Boxes at or above getPinCount() keep their old selection.
		if ("value".equals(event.getPropertyName()) || //$NON-NLS-1$
			"mask".equals(event.getPropertyName()) ) { //$NON-NLS-1$
			// Show the current value on the buttons
			for (int i = 0; i < 8; i++) {
				boolean available = i < port.getPinCount();
				Button button = buttons.get(i);
				 if (available)
					 button.setSelection(port.isValueBitSet(i));
			}
		}			
	}
	
	/**
	 * Sets the title from the port name, disables all the buttons and attaches
	 * the selection listener to each of them.
	 */
	private void initButtons() {
		// The title must contain the port name
		titleLabel.setText(port.getName()+" :"); //$NON-NLS-1$
		// Every box starts disabled until the first "mask" event enables the usable ones.
		for (int i = 0; i < 8; i++) {
			Button button = buttons.get(i);
			button.setEnabled(false);
			button.addSelectionListener(new PortMaskListener(this));
		}
	}
	
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 * @param channel 
	 */
	public DigitalPortRow(Composite parent, int style, DigitalPortChannel channel) {
		super(parent, style);
		this.port = channel;
		port.addListener(this);
		addDisposeListener(new ChannelDisposeListener(port, this));
		GridLayout gl_digitalPort = new GridLayout();
		// Twelve columns: the title, the "7" label, four boxes, a spacer, four boxes and the "0"
		// label.
		gl_digitalPort.numColumns = 12;
		setLayout(gl_digitalPort);

		titleLabel = new Label(this, SWT.NONE);
		GridData gd_titleLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_titleLabel.widthHint = 80;
		titleLabel.setLayoutData(gd_titleLabel);

		Label lbl7 = new Label(this, SWT.NONE);
		lbl7.setText("7"); //$NON-NLS-1$

		Button button0 = new Button(this, SWT.CHECK);

		Button button1 = new Button(this, SWT.CHECK);

		Button button2 = new Button(this, SWT.CHECK);

		Button button3 = new Button(this, SWT.CHECK);

		Label label = new Label(this, SWT.NONE);
		GridData gd_label = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label.widthHint = 10;
		label.setLayoutData(gd_label);

		Button button4 = new Button(this, SWT.CHECK);

		Button button5 = new Button(this, SWT.CHECK);

		Button button6 = new Button(this, SWT.CHECK);

		Button button7 = new Button(this, SWT.CHECK);

		Label lbl0 = new Label(this, SWT.NONE);
		lbl0.setText("0"); //$NON-NLS-1$
		// Add buttons to our list, index 0 being the rightmost bit
		buttons.add(button7);
		buttons.add(button6);
		buttons.add(button5);
		buttons.add(button4);
		buttons.add(button3);
		buttons.add(button2);
		buttons.add(button1);
		buttons.add(button0);
		initButtons();
	}

}
