package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.miredex.cebo.cebolab.nls.Messages;

/**
 * Displays an {@link java.lang.Exception} 
 * 
 */
public class ExceptionDialog extends Dialog {

	/**
	 * Logging class
	 */
	private static final Logger log = LoggerFactory.getLogger(ExceptionDialog.class);
							
	/**
	 * User requested report
	 */
	boolean reportRequested = false;
	/**
	 * When true, the dialog shows buttons wired to ExceptionDismissListener and
	 * ExceptionReportListener; otherwise it shows one button wired to ExceptionCloseListener.
	 */
	private final boolean reportable;
	private final String message;
	private final Throwable throwable;
	protected Shell shell;

	/**
	 * Creates an exception dialog
	 * 
	 * @param parent
	 *            the parent shell
	 * @param message
	 *            an introductory message
	 * @param throwable
	 *            the {@link Throwable} to be shown
	 * @param reportable
	 *            a flag for the dialog to show a report button
	 */
	public ExceptionDialog(Shell parent, String message, Throwable throwable, boolean reportable) {
		super(parent, Utils.getDialogStyle());
		this.message = message;
		this.throwable = throwable;
		this.reportable = reportable;
	}

	/**
	 * Show the dialog.
	 * 
	 * @return whether the user wants to report this exception
	 */
	public boolean show() {
		// The shell is not packed, so the fixed size from createShell is what gets centered.
		createShell();

		Utils.centerShell(shell, getParent());
		shell.open();
		shell.layout();

		// main execution loop
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		// False unless ExceptionReportListener set it; closing through the window frame or another
		// button returns false.
		return reportRequested;
	}

	/**
	 * Create shell contents
	 */
	private void createShell() {
		shell = new Shell(getParent(), getStyle());
		shell.setSize(559, 365);
		shell.setText(Messages.getMessage("ExceptionDialog.0")); //$NON-NLS-1$
		GridLayout gl = new GridLayout();
		// In this three-column grid the icon fills column 0 for three rows, beside message, type
		// and detail. A fourth row of one label and two fillers completes the grid, so the
		// stack-trace list starts its own row.
		gl.numColumns = 3;
		shell.setLayout(gl);

		Label iconLabel = new Label(shell, SWT.NONE);
		iconLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 3));
		iconLabel.setImage(SWTResourceManager.getImage(ExceptionDialog.class, "/com/miredex/cebo/cebolab/resources/exception1.png")); //$NON-NLS-1$

		Label label = new Label(shell, SWT.NONE);
		label.setText(Messages.getMessage("ExceptionDialog.2")); //$NON-NLS-1$

		Label appName = new Label(shell, SWT.NONE);
		appName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		// message must not be null, because SWT rejects null label text.
		appName.setText(message);

		label = new Label(shell, SWT.NONE);
		label.setText(Messages.getMessage("ExceptionDialog.3")); //$NON-NLS-1$

		Label labelType = new Label(shell, SWT.NONE);
		labelType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		labelType.setText(throwable.getClass().getName());

		Label labelGen = new Label(shell, SWT.NONE);
		labelGen.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		labelGen.setText(Messages.getMessage("ExceptionDialog.4")); //$NON-NLS-1$

		Label labelGenDetail = new Label(shell, SWT.WRAP);
		labelGenDetail.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		// SWT rejects null label text, so a throwable without a message shows "<null>".
		if (throwable.getLocalizedMessage() == null)
			labelGenDetail.setText("<null>"); //$NON-NLS-1$
		else
			labelGenDetail.setText(throwable.getLocalizedMessage());

		Label labelTrace = new Label(shell, SWT.NONE);
		labelTrace.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		labelTrace.setText(Messages.getMessage("ExceptionDialog.6")); //$NON-NLS-1$

		// filler
		new Label(shell, SWT.NONE);
		// filler
		new Label(shell, SWT.NONE);

		List list = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		// Lists only this throwable's own frames, not those of its cause.
		for (StackTraceElement el : throwable.getStackTrace()) {
			list.add(el.toString());
		}

		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		if (reportable) {
			Button dismissButton = new Button(composite, SWT.NONE);
			dismissButton.addSelectionListener(new ExceptionDismissListener(this));
			dismissButton.setToolTipText(Messages.getMessage("ExceptionDialog.7")); //$NON-NLS-1$
			dismissButton.setImage(
					SWTResourceManager.getImage(ExceptionDialog.class, "/com/miredex/cebo/cebolab/resources/appicons/58.png")); //$NON-NLS-1$
			dismissButton.setText(Messages.getMessage("ExceptionDialog.9")); //$NON-NLS-1$

			Button reportButton = new Button(composite, SWT.NONE);
			reportButton.addSelectionListener(new ExceptionReportListener(this));
			reportButton.setToolTipText(Messages.getMessage("ExceptionDialog.10")); //$NON-NLS-1$
			reportButton.setImage(SWTResourceManager.getImage(ExceptionDialog.class,
					"/com/miredex/cebo/cebolab/resources/appicons/Flash drive.png")); //$NON-NLS-1$
			reportButton.setText(Messages.getMessage("ExceptionDialog.12")); //$NON-NLS-1$
		} else {
			Button okButton = new Button(composite, SWT.NONE);
			okButton.addSelectionListener(new ExceptionCloseListener(this));
			okButton.setImage(
					SWTResourceManager.getImage(ExceptionDialog.class, "/com/miredex/cebo/cebolab/resources/appicons/38.png")); //$NON-NLS-1$
			okButton.setText(Messages.getMessage("ExceptionDialog.14")); //$NON-NLS-1$
		}
	}

	/**
	 * Convenience method for reporting an error
	 * 
	 * @param parent
	 *            the parent shell
	 * @param message
	 *            the message
	 * @param exception
	 *            the exception to be reported
	 */
	public static void showError(Shell parent, String message, Throwable exception) {
		log.error("Display exception dialog: {}", exception); //$NON-NLS-1$
		// Never offers reporting, and returns after the dialog closes.
		new ExceptionDialog(parent, message, exception, false).show();
	}

	/**
	 * Convenience method for reporting an error.
	 * 
	 * @param parent
	 *            the parent shell
	 * @param message
	 *            the message
	 * @param exception
	 *            an exception
	 * @return true if the error should be reported
	 */
	public static boolean showErrorWithReport(Shell parent, String message, Exception exception) {
		log.error("Display exception dialog (2): {}", exception); //$NON-NLS-1$
		// True only if the user pressed the button wired to ExceptionReportListener.
		return new ExceptionDialog(parent, message, exception, true).show();
	}
}
