/*
 * Builds and runs a modal about window listing bundled third-party components with their versions
 * and licenses. show first calls createShell to make the shell and its two-column header. It then
 * adds a title, a three-column table and an OK button, packs and centers the shell, and runs the
 * display's event loop until the shell is disposed. AboutCloseListener closes the shared shell
 * field from the OK button, which ends that loop.
 */
package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.nls.Messages;

public class AboutDialog extends Dialog {

	protected Object result;
	/**
	 * Package-visible so AboutCloseListener can close it; createShell assigns it on each show.
	 */
	protected Shell shell;
	
	/**
	 * Creates an "about" dialog
	 *  
	 * @param parent
	 *            the parent shell
	 */
	public AboutDialog(Shell parent) {
		// Utils.getDialogStyle makes the shell application-modal and resizable, with dialog trim.
		super(parent, Utils.getDialogStyle());
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the dialog result
	 */
	public Object show() {
		// Must run before the widgets below, which all need the shell and its two-column grid to
		// exist.
		createShell();

		Label titleText = new Label(shell, SWT.NONE);
		// Spans both grid columns so the title gets a row of its own under the icon and name.
		titleText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		titleText.setText(Messages.getMessage("AboutDialog.0")); //$NON-NLS-1$

		table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn tblclmnName = new TableColumn(table, SWT.NONE);
		tblclmnName.setWidth(249);
		tblclmnName.setText(Messages.getMessage("AboutDialog.1")); //$NON-NLS-1$

		TableColumn tblclmnVersion = new TableColumn(table, SWT.NONE);
		tblclmnVersion.setWidth(54);
		tblclmnVersion.setText(Messages.getMessage("AboutDialog.2")); //$NON-NLS-1$

		TableColumn tblclmnLicense = new TableColumn(table, SWT.NONE);
		tblclmnLicense.setWidth(136);
		tblclmnLicense.setText(Messages.getMessage("AboutDialog.3")); //$NON-NLS-1$

		// Rows are fixed text; each array fills the name, version and license columns in that
		// order.
		TableItem item0 = new TableItem(table, SWT.NONE);
		item0.setText(new String[] { "Free Icon Set from Aha-Soft", "-", "CC BY-SA 3.0" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		TableItem item22 = new TableItem(table, SWT.NONE);
		item22.setText(new String[] { "Apache Commons IO", "2.1", "Apache License 2.0" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	

		TableItem item20 = new TableItem(table, SWT.NONE);
		item20.setText(new String[] { "Logback (QOS.ch)", "1.0.0", "EPL 1.0 / LGPL 2.1" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		TableItem item21 = new TableItem(table, SWT.NONE);
		item21.setText(new String[] { "SLF4J (QOS.ch)", "1.6.4", "MIT license" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(new String[] { "Eclipse SWT", "3.x/4.x", "EPL 1.0" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// filler
		new Label(shell, SWT.NONE);

		// The filler label above takes the left grid cell, so this button lands in the right one.
		Button okButton = new Button(shell, SWT.NONE);
		okButton.addSelectionListener(new AboutCloseListener(this));

		GridData gd_okButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		// Button width comes from AppPaths.getPlatformWidth, as for the buttons of the other
		// dialogs.
		gd_okButton.widthHint = AppPaths.getPlatformWidth();
		okButton.setLayoutData(gd_okButton);
		okButton.setText(Messages.getMessage("AboutDialog.16")); //$NON-NLS-1$

		// size the shell to its contents
		shell.pack();

		// center dialog vs parent
		Utils.centerShell(shell, getParent());

		// open the dialog
		shell.open();
		shell.layout();

		// main loop
		Display display = getParent().getDisplay();
		// Blocks the caller while still dispatching UI events; the loop ends once the OK button or
		// the window trim closes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	
	private Table table;

	/**
	 * Initializes the shell.
	 */
	private void createShell() {
		shell = new Shell(getParent(), getStyle());
		// The pack call in show replaces this size by one fitted to the contents.
		shell.setSize(471, 319);
		shell.setText(Messages.getMessage("AboutDialog.17")); //$NON-NLS-1$
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		shell.setLayout(gl);

		Label iconLabel = new Label(shell, SWT.NONE);
		GridData gd_iconLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_iconLabel.widthHint = 72;
		iconLabel.setLayoutData(gd_iconLabel);
		iconLabel.setText(Messages.getMessage("AboutDialog.18")); //$NON-NLS-1$

		Label appName = new Label(shell, SWT.NONE);
		appName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		appName.setText("CeboLab v1.6");//$NON-NLS-1$

	}
}
