/*
 * Shows one analog output channel as a single row: name label, slider, volt text field, unit label
 * and a zero button. User input reaches the channel through the listener objects attached in
 * addListeners: slider moves, Enter or focus loss in the text field, and the zero button. Value
 * changes from the channel come back through propertyChange, which refreshes both the text and the
 * slider. The panel registers with the channel on construction and adds a dispose listener that is
 * given the channel and the panel.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.AnalogOutputChannel;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.AppConfig;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Text;

import org.eclipse.wb.swt.SWTResourceManager;

public class AnalogOutputPanel extends Composite implements PropertyChangeListener {
   final AnalogOutputChannel channel;

	@Override
	protected void checkSubclass() {
		// disable check
	}

	/**
    * Updates text field and slider when the channel value changes.
    */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the "value" property is handled. The new value must be a Float, or the cast throws.
        if ("value".equals(evt.getPropertyName())) {
           float value = (Float) evt.getNewValue();
           valueText.setText(AppConfig.getInstance().formatFloatDigits(value, 2));
           // The slider runs from 0 to 1000, with 500 as zero volts and 50 steps per volt, so it
           // covers -10 V to +10 V in 0.02 V steps. For example, 2.5 V gives 500 + 125 = 625.
           // SliderListener applies the inverse, (625 - 500) / 50 = 2.5.
           slider.setSelection((int)(500 + value*50));
        }
    }

	private Label valueLabel;
	private Text valueText;
	Scale slider;
	private Button zeroButton;

	private void addListeners() {
	   valueText.addSelectionListener(new TextCommitListener(this));
	   valueText.addFocusListener(new FocusCommitListener(this));
      slider.addSelectionListener(new SliderListener(this));
	   zeroButton.addSelectionListener(new ZeroButtonListener(this));
	}

	/**
	 * Clears any earlier error mark first, so a valid entry removes the red background. An
	 * out-of-range value or a parse failure each get their own tooltip and a red field, and the
	 * channel value is left unchanged.
	 */
	final void commitText() {
      try {
    	  valueText.setToolTipText("");
    	  valueText.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
    	  float value = AppConfig.getInstance().parseFloat(valueText.getText());
    	  // Bounds are inclusive. A value exactly equal to the channel's min or max is accepted.
    	  if (value > channel.getMaxValue() || value < channel.getMinValue()) {
    	    valueText.setToolTipText(Messages.getMessage("AnalogOutputPanel.3"));
    	    valueText.setBackground(SWTResourceManager.getColor(255, 0, 0));
    	  }
    	  else {
           // The cast truncates toward zero, so -0.01 V gives 499.5 and then 499.
           slider.setSelection((int)(500 + value*50));
      	  channel.setValue(value);
    	  }
      }
      catch (Exception ex) {
          valueText.setToolTipText(Messages.getMessage("AnalogOutputPanel.4"));
          valueText.setBackground(SWTResourceManager.getColor(255, 0, 0));
      }
	}

	public AnalogOutputPanel(Composite parent, int style, AnalogOutputChannel channel) {
		super(parent, style);
		channel.addListener(this);
		addDisposeListener(new ChannelDisposeListener(channel, this));
		this.channel = channel;
		GridLayout gridLayout = new GridLayout();
		// Five columns keep label, slider, text, unit and button in one row.
		gridLayout.numColumns = 5;
		setLayout(gridLayout);
		valueLabel = new Label(this, SWT.NONE);
		GridData gd_valueLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_valueLabel.widthHint = 50;
		valueLabel.setLayoutData(gd_valueLabel);
		valueLabel.setText(channel.getChannelName() + " :"); //$NON-NLS-1$

		slider = new Scale(this, SWT.NONE);
		GridData gd_slider = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_slider.minimumWidth = 200;
		slider.setLayoutData(gd_slider);
		// Centre selection 500 matches the initial "0.00" text.
		slider.setMaximum(1000);
		slider.setSelection(500);

		valueText = new Text(this, SWT.BORDER | SWT.RIGHT);
		GridData gd_valueText = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_valueText.widthHint = 50;
		valueText.setLayoutData(gd_valueText);
		valueText.setText("0.00"); //$NON-NLS-1$

		Label l3 = new Label(this, SWT.NONE);
		l3.setText("V"); //$NON-NLS-1$

		zeroButton = new Button(this, SWT.PUSH);
		zeroButton.setText("0 V"); //$NON-NLS-1$

		// Runs last because addListeners dereferences every widget field, which must already
		// exist.
		addListeners();

	}
}
