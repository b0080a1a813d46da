/*
 * Shows a small modal dialog that reads bit 0 of a device register, shows its state and lets the
 * user flip it with one button. createContents builds the message label, the action button and the
 * close button, then updateLabels fills their text from the firmware version and the current flag.
 * Each press of the action button runs toggleFlag, which writes the flipped bit and calls
 * updateLabels again to reread it. showDialog must be the entry point, since it creates the shell
 * that the other methods use for error dialogs.
 */
package com.miredex.cebo.cebolab.device;

import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.ExceptionDialog;
import com.miredex.cebo.cebolab.utils.Utils;
import com.miredex.cebo.cebomsr.Device;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeviceSettingsDialog extends Dialog {
	private final Device device;
	protected Object result;
	protected Shell shell;
	private Label messageLabel;
	private Button actionButton;
	
	/**
	 * Supported means major 2 or more, or major 1 with minor 3 or more; e.g. major 1 and minor 2
	 * gives false. A read failure also gives false.
	 */
	private boolean isFirmwareSupported() {
		try {
			final int major = Utils.getMajorVersion( device.getFirmwareVersion() );
			final int minor = Utils.getMinorVersion( device.getFirmwareVersion() );
			if( major > 1 || 1 == major && minor > 2 ) { 
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * On a read failure this shows an error dialog and reports the flag as clear.
	 */
	private boolean isFlagSet() {
		try {
			return ( device.readRegister( 0x08033000L ) & 0x1 ) == 0x1; 
		} catch (IOException e) {
			ExceptionDialog.showError( shell, "Failed to read flag.", e);
		}
		return false;
	}
	
	// The flag is bit 0 of the device register; the cleared value keeps only the lower 32 bits.
	final void toggleFlag() {
		try {
			final long flags = device.readRegister(0x08033000L);
			long value;
			if( 0x0 == ( flags & 0x1 ) ) {
				value = flags | 0x1;
			}
			else {
				value = flags & 0xfffffffeL;
			}
			device.writeRegister(0x08033000L, value );
			updateLabels();
		} catch (IOException e) {
			ExceptionDialog.showError( shell, "Failed to write flag.", e);
		}
	}
	
	private void updateLabels() {
		if( isFirmwareSupported() ) {
			if( isFlagSet() ) {
				messageLabel.setText( Messages.getMessage( "DeviceSpecificSettings.2" ) );
				actionButton.setText( Messages.getMessage( "DeviceSpecificSettings.3" ) );
			}
			else {
				messageLabel.setText( Messages.getMessage( "DeviceSpecificSettings.4" ) );
				actionButton.setText( Messages.getMessage( "DeviceSpecificSettings.5" ) );				
			}
		}
		else {
			messageLabel.setText( Messages.getMessage( "DeviceSpecificSettings.6" ) );
			// Unsupported firmware greys out both widgets, so the button can't reach toggleFlag.
			messageLabel.setEnabled( false );
			actionButton.setText( Messages.getMessage( "DeviceSpecificSettings.7" ) );
			actionButton.setEnabled( false );
		}
	}

	public DeviceSettingsDialog(Shell parent, Device device) {
		super(parent, Utils.getDialogStyle());
		this.device = device;
		setText( Messages.getMessage( "DeviceSpecificSettings.8" ) );
	}

	/**
	 * Runs the SWT event loop until the shell is disposed, e.g. by the close button, then returns
	 * the result field.
	 */
	public Object showDialog() {
		createContents();
		Utils.centerShell( shell, getParent() );
        shell.open();
        shell.layout();
        Display display = getParent().getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
	}

	private void createContents() {
		shell = new Shell(getParent(), getStyle());
		shell.setSize(350, 100);
		shell.setText(getText());
		final GridLayout shellLayout = new GridLayout();
		shellLayout.numColumns = 2;
		shell.setLayout(shellLayout);
		
		messageLabel = new Label(shell, SWT.NONE);
		messageLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
	
		actionButton = new Button(shell, SWT.NONE);
		actionButton.addSelectionListener(new FlagToggleListener(this));
		final GridData actionButtonLayout = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		actionButtonLayout.widthHint = 80;
		actionButton.setLayoutData(actionButtonLayout);		

		// Empty filler for the first column of the second row, which puts the close button under
		// the action button.
		new Label( shell, SWT.NONE );
		
		final Button closeButton = new Button( shell, SWT.NONE );
		closeButton.addSelectionListener(new CloseListener( this ) );
		closeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		closeButton.setText( Messages.getMessage( "DeviceSpecificSettings.9" ) );
		
		// Must run after both widgets exist, since it sets their text.
		updateLabels();
	}

}
