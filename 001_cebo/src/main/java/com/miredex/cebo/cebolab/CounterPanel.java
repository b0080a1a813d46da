/*
 * Shows one counter channel as a row: its name, the current count, a toggle button only for
 * switchable channels, and a reset button. Count changes arrive through propertyChange and are
 * wrapped in a CountUpdater handed to Display.asyncExec, so the widgets are changed on the UI
 * thread. The panel registers with the counter in the constructor, and CounterDisposeListener
 * removes it when the panel is disposed. Button clicks go to SelectionForwardListener and
 * SelectionActionListener, which receive the panel.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.CounterChannel;
import com.miredex.cebo.cebolab.nls.Messages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class CounterPanel extends Composite implements PropertyChangeListener {
  final CounterChannel counter;

	@Override
	protected void checkSubclass() {
		// disable check that subclassing is not supported
	}

    /**
     * Package-private so CountUpdater can read and change these widgets.
     */
    Label countLabel;
    Button enableButton = null;
    Button resetButton;

    private void updateCount(long value) {
        Runnable run = new CountUpdater(this, value);
        // asyncExec returns at once and runs the update later. By then the panel may be disposed,
        // which is why CountUpdater checks isDisposed first.
        Display.getDefault().asyncExec(run);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value")) {
           // The new value is cast to Long and unboxed, so a null value would throw here.
           updateCount((Long) evt.getNewValue());
        }
    }

   public CounterPanel(Composite parent, int style, CounterChannel counter) {
		super(parent, style);

		// Registered first so that the counter listener added just below is removed when the panel
		// is disposed.
		this.addDisposeListener(new CounterDisposeListener(this));

        this.counter = counter;
        counter.addListener(this);

        GridLayout gridLayout = new GridLayout();
        // Name, count, enable, reset; without the enable toggle the reset button takes the third
        // column.
        gridLayout.numColumns = 4;
        setLayout(gridLayout);

        Label l = new Label(this, SWT.NONE);
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd.widthHint = 50;
        l.setLayoutData(gd);
        // The name label is fixed at 50 px. The count label is 80 px and right-aligned, so digits
        // line up across rows.
        l.setText(counter.getChannelName() + ": ");

        countLabel = new Label(this, SWT.NONE);
        countLabel.setAlignment(SWT.RIGHT);
        gd = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd.widthHint = 80;
        countLabel.setLayoutData(gd);
        countLabel.setText("0");

        // toggle button only for channels that support it
        if (counter.isSwitchable()) {
           // Stays null for channels that are not switchable; every user must check for null.
           enableButton = new Button(this, SWT.TOGGLE);
           enableButton.addSelectionListener(new SelectionForwardListener(this));
           gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
           gd.widthHint = 80;
           enableButton.setLayoutData(gd);
           enableButton.setText(Messages.getMessage("CounterInterface.3"));
        }

        resetButton = new Button(this, SWT.NONE);
        // Created after the optional toggle, so it lands in the third column when there is no
        // toggle.
        resetButton.addSelectionListener(new SelectionActionListener(this));
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd.widthHint = 80;
        resetButton.setLayoutData(gd);
        resetButton.setText(Messages.getMessage("CounterInterface.4"));
    }
}
