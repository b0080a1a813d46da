/*
 * Lets the user edit AppConfig's locale, update-check and auto-activate options and writes them to
 * disk. show builds the widgets, packs, centers and opens the shell, fills the controls from the
 * AppConfig singleton, then runs the event loop until the shell is disposed. ConfigSaveListener
 * calls saveConfig, which copies the widget state into AppConfig and saves it to
 * AppPaths.configFile, and then closes; ConfigCancelListener only closes.
 */
package com.miredex.cebo.cebolab.utils;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.nls.Messages;

/**
 * Dialog for adjusting the global configuration
 * 
 */
public class ConfigDialog extends Dialog {

	/**
	 * Each entry is a combo label and a locale code split at the percent sign; the array index
	 * equals the combo index, so "English%en" shows English and stores en.
	 */
	private final String[] localeOptions = { "Deutsch%de", "English%en" }; //$NON-NLS-1$ //$NON-NLS-2$
	protected Object result;
	protected Shell shell;
	private Combo localeCombo;
	private Button checkForUpdatesButton;
	private Button autoActivateButton;

	/**
	 * Reads the user input and saves it
	 */
	final void saveConfig() {

		// Requires populateControls to have selected a combo entry, since the selection index
		// indexes localeOptions directly.
		AppConfig config = AppConfig.getInstance();
		// Captured before the new locale is set so the notice below can compare against it.
		String oldLocale = config.getLocale();

		// apply configuration
		config.setLocale(localeOptions[localeCombo.getSelectionIndex()].split("%")[1]); //$NON-NLS-1$
		config.setCheckForUpdates(checkForUpdatesButton.getSelection());
		config.setAutoActivateDialog(autoActivateButton.getSelection());

		// save configuration file
		try {
			// Creates the application directory first because save opens a file stream inside it.
			File dir = new File(AppPaths.appDir);
			if (!dir.exists())
				dir.mkdirs();
			config.save(AppPaths.configFile);

		} catch (IOException ex1) {
			// Returns before the locale notice; the AppConfig fields set above stay changed in
			// memory even though the file was not written.
			ExceptionDialog.showError(shell, Messages.getMessage("ConfigDialog.1"), ex1); //$NON-NLS-1$
			return;

		}
		// Only a changed locale code shows the info message, e.g. en to de; an unchanged one shows
		// nothing.
		if (!config.getLocale().equals(oldLocale))
			Utils.showInfo(shell, Messages.getMessage("ConfigDialog.9")); //$NON-NLS-1$

	}

	/**
	 * Adjustments according to the current configuration
	 */
	private void populateControls() {
		AppConfig config = AppConfig.getInstance();
		// Stays 0, the first option, when the configured locale matches no entry.
		int selected = 0;

		// locale
		for (int i = 0; i < localeOptions.length; i++) {
			String[] texts = localeOptions[i].split("%"); //$NON-NLS-1$
			localeCombo.add(texts[0]);
			if (texts[1].equals(config.getLocale()))
				selected = i;
		}
		localeCombo.select(selected);

		// check for updates
		checkForUpdatesButton.setSelection(config.isCheckForUpdates());

		// auto start of tool
		autoActivateButton.setSelection(config.isAutoActivateDialog());
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 *            the parent shell
	 */
	public ConfigDialog(Shell parent) {
		super(parent, Utils.getDialogStyle());
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the dialog result
	 */
	public Object show() {

		// fill dialog content
		createShell();

		// center dialog
		shell.pack();
		// Centering follows pack so it uses the shell's final size.
		Utils.centerShell(shell, getParent());

		// show the dialog
		shell.open();
		shell.layout();

		// adjust while it is visible
		populateControls();

		// main loop
		Display display = getParent().getDisplay();
		// The controls are filled after open; this loop then blocks the caller until either button
		// or the window trim closes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createShell() {
		shell = new Shell(getParent(), getStyle());
		shell.setSize(584, 156);
		shell.setText(Messages.getMessage("ConfigDialog.3")); //$NON-NLS-1$
		shell.setLayout(new GridLayout());

		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		composite.setLayout(new GridLayout(2, false));

		Label label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		label.setText(Messages.getMessage("ConfigDialog.4")); //$NON-NLS-1$

		localeCombo = new Combo(composite, SWT.READ_ONLY);
		localeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		checkForUpdatesButton = new Button(shell, SWT.CHECK);
		// Default tick; populateControls overwrites it with the stored value.
		checkForUpdatesButton.setSelection(true);
		checkForUpdatesButton.setText(Messages.getMessage("ConfigDialog.5")); //$NON-NLS-1$

		autoActivateButton = new Button(shell, SWT.CHECK);
		autoActivateButton.setText(Messages.getMessage("ConfigDialog.6")); //$NON-NLS-1$

		Composite composite_1 = new Composite(shell, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// Three columns: the filler label takes the spare width, pushing OK and Cancel to the
		// right.
		composite_1.setLayout(new GridLayout(3, false));

		// filler
		Label labelF = new Label(composite_1, SWT.NONE);
		labelF.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// ok button
		Button okButton = new Button(composite_1, SWT.NONE);
		okButton.addSelectionListener(new ConfigSaveListener(this));

		GridData gd_okButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_okButton.widthHint = AppPaths.getPlatformWidth();
		okButton.setLayoutData(gd_okButton);
		okButton.setText(Messages.getMessage("ConfigDialog.7")); //$NON-NLS-1$

		// cancel button
		Button cancelButton = new Button(composite_1, SWT.NONE);
		// Cancel closes without calling saveConfig, so AppConfig keeps its values.
		cancelButton.addSelectionListener(new ConfigCancelListener(this));

		GridData gd_cancelButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cancelButton.widthHint = AppPaths.getPlatformWidth();
		cancelButton.setLayoutData(gd_cancelButton);
		cancelButton.setText(Messages.getMessage("ConfigDialog.8")); //$NON-NLS-1$

	}
}
