/*
 * Modal dialog listing the devices found by DeviceEnumerator in a three-column table, with each
 * row carrying its PanelFactory as data. showAndSelect builds the shell, runs a nested event loop
 * until the shell is disposed and returns selectedDevice, which the separate listener classes set
 * just before closing the shell; if nothing sets it the result is null. The table, shell and
 * selectedDevice are package-visible so those listeners can read and write them. The identify
 * button follows the current row through updateIdentifyButton.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.PanelFactory;
import com.miredex.cebo.cebolab.device.DeviceEnumerator;
import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.ExceptionDialog;
import com.miredex.cebo.cebolab.utils.Utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Device browser
 * 
 * Presents list of available devices
 * 
 */
public class DeviceBrowserDialog extends Dialog {

	/**
	 * Result of the dialog; stays null unless a listener stores the selected row's data before
	 * closing the shell.
	 */
	protected PanelFactory selectedDevice = null;
	protected Shell shell;
	Table table;
	/**
	 * Forwarded unchanged to DeviceEnumerator.enumerate when the table is filled.
	 */
	private boolean showAll;
	private Button identifyButton;
	
	/**
	 * Create the dialog.
	 *
	 * @param parent
	 * @param showAllDevices
	 */
	public DeviceBrowserDialog(Shell parent, boolean showAllDevices) {
		super(parent, Utils.getDialogStyle());
		showAll = showAllDevices;
		setText(Messages.getMessage("DeviceBrowserDialog.0")); // $NON-NLS-1$
	}

	/**
	 * Open the dialog.
	 *
	 * @return the result
	 */
	public PanelFactory showAndSelect() {
		createWidgets();
		Utils.centerShell(shell, getParent());
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// Blocks the caller until the shell is disposed, while still dispatching events, so the
		// return below sees whatever a listener stored.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return selectedDevice;
	}

	/**
	 * Create the panel.
	 */
	private void createWidgets() {
		// The shell has a fixed size; the table spans all three grid columns and takes the spare
		// space, and the three buttons share the row beneath it.
		shell = new Shell(getParent(), getStyle());
		shell.setSize(590, 376);
		shell.setText(Messages.getMessage("DeviceBrowserDialog.0")); // $NON-NLS-1$

		GridLayout gl_shell = new GridLayout();
		gl_shell.numColumns = 3;
		shell.setLayout(gl_shell);

		table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
		table.addMouseListener(new DeviceDoubleClickListener(this));
		table.addSelectionListener(new DeviceSelectionListener(this));
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn tblclmnId = new TableColumn(table, SWT.NONE);
		tblclmnId.setWidth(130);
		tblclmnId.setText(Messages.getMessage("DeviceBrowserDialog.2")); // $NON-NLS-1$

		TableColumn tblclmnName = new TableColumn(table, SWT.NONE);
		tblclmnName.setWidth(371);
		tblclmnName.setText(Messages.getMessage("DeviceBrowserDialog.3")); // $NON-NLS-1$

		TableColumn tblclmnInitialized = new TableColumn(table, SWT.NONE);
		tblclmnInitialized.setWidth(57);
		tblclmnInitialized.setText(Messages.getMessage("DeviceBrowserDialog.4")); // $NON-NLS-1$

		Button okButton = new Button(shell, SWT.NONE);
		okButton.addSelectionListener(new DeviceOpenButtonListener(this));
		GridData gd_okButton = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_okButton.widthHint = AppPaths.getPlatformWidth();
		okButton.setLayoutData(gd_okButton);
		okButton.setText(Messages.getMessage("DeviceBrowserDialog.6")); // $NON-NLS-1$

		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.addSelectionListener(new ClosePanelListener(this));
		GridData gd_cancelButton = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_cancelButton.widthHint = AppPaths.getPlatformWidth();
		cancelButton.setLayoutData(gd_cancelButton);
		cancelButton.setText(Messages.getMessage("DeviceBrowserDialog.7")); // $NON-NLS-1$
		
		identifyButton = new Button(shell, SWT.NONE);
		// Starts disabled; updateIdentifyButton turns it on only when the selected row's factory
		// reports itself identifiable.
		identifyButton.setEnabled(false);
		identifyButton.addSelectionListener(new ItemSelectionListener(this));
		GridData gd_btnIdentiy = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_btnIdentiy.widthHint = AppPaths.getPlatformWidth();
		identifyButton.setLayoutData(gd_btnIdentiy);
		identifyButton.setImage(SWTResourceManager.getImage(DeviceBrowserDialog.class, "/com/miredex/cebo/cebolab/resources/appicons/led_identify.png"));
		identifyButton.setText(Messages.getMessage("DeviceBrowserDialog.btnIdentiy.text"));
		
		loadDevices();
	}

	/**
	 * An enumeration failure is reported but not fatal: the table is still filled from whatever
	 * entries the enumerator holds, possibly none.
	 */
	private void loadDevices() {
		
		// List all installed devices
		DeviceEnumerator enumerator = new DeviceEnumerator();
		try {
			enumerator.enumerate(showAll);
		} catch (Throwable e) {
			ExceptionDialog.showError(getParent(), Messages.getMessage("DeviceBrowserDialog.8"), e);
		}
		
		// Add all devices to list
		for (PanelFactory f:enumerator.getEntries()) {
			// Columns hold name, description and version; setData keeps the factory on the row so
			// listeners can return it as the dialog result.
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { f.getName(), f.getDescription(), f.getVersion() });
			item.setData(f);
		}
		// Pre-select first device
		if (0 != table.getItemCount()) {
			table.setSelection(0);
			updateIdentifyButton();
		}
	}
	
	/**
	 * Identify is enabled only when a row is selected and its factory is identifiable.
	 */
	final void updateIdentifyButton() {
		if (-1 != table.getSelectionIndex()) {
			// Index -1 means no selection, so getSelection()[0] is reached only when a row is
			// selected.
			PanelFactory device = (PanelFactory) table.getSelection()[0].getData();
			identifyButton.setEnabled(device.isIdentifiable());
		} else {
			identifyButton.setEnabled(false);
		}
	}
}
