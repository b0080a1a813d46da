/*
 * Shows a TreeNode hierarchy as a two-column name and value tree above a close button. show builds
 * the shell, fills the tree from the root, centers it on the parent, and then runs its own event
 * loop until the shell is disposed, so the caller blocks until the dialog closes. createShell must
 * run before populateTree, because populateTree adds its columns and rows to the tree that
 * createShell creates.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.TreeNode;
import com.miredex.cebo.cebolab.utils.Utils;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class DeviceInfoDialog extends Dialog {

	protected Object result;
	protected Shell shell;
	private Tree tree;

	/**
	 * Create the dialog.
	 * @param parent
	 */
	public DeviceInfoDialog(Shell parent) {
		super(parent, Utils.getDialogStyle());
	}

	/**
	 * Adds one row under parent for each child of node, recursing into children that have their
	 * own children, and expands each row after its subtree is added.
	 */
	private void addItems(TreeItem parent, TreeNode node) {
		List <TreeNode> children = node.getChildren();
		for (TreeNode child:children) {
			TreeItem item = new TreeItem(parent, SWT.NONE);
			String[] strings = new String[2];
			strings[0] = child.getName();
			strings[1] = child.getValue();
			item.setText(strings);
			if (!child.getChildren().isEmpty()) {
				addItems(item, child);
			}
			item.setExpanded(true);
		}
	}
	
	/**
	 * Creates the key and value columns, 200 and 250 pixels wide, before any row; then adds a
	 * single top-level row for root, and addItems fills in its descendants.
	 */
	private void populateTree(TreeNode root) {
		TreeColumn keyColumn = new TreeColumn(tree, SWT.LEFT);
		keyColumn.setText(Messages.getMessage("DeviceInfoDialog.0")); //$NON-NLS-1$
		keyColumn.setWidth(200);

		TreeColumn valueColumn = new TreeColumn(tree, SWT.LEFT);
		valueColumn.setText(Messages.getMessage("DeviceInfoDialog.1")); //$NON-NLS-1$
		valueColumn.setWidth(250);

		TreeItem rootItem = new TreeItem(tree, SWT.NONE);
		String[] strings = new String[2];
		strings[0] = root.getName();
		strings[1] = root.getValue();
		rootItem.setText(strings);
		addItems(rootItem, root);
		rootItem.setExpanded(true);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object show(TreeNode root) {
		createShell();
		populateTree(root);
		Utils.centerShell(shell, getParent());
		shell.open();
		shell.layout();
		// Dispatches events here until the close button or the window's close disposes the shell;
		// only then does show return.
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create and layout the shell
	 */
	private void createShell() {
		shell = new Shell(getParent(), getStyle());
		shell.setSize(524, 634);
		shell.setText(Messages.getMessage("DeviceInfoDialog.2")); //$NON-NLS-1$
		shell.setLayout(new GridLayout());

		tree = new Tree(shell, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		tree.setHeaderVisible(true);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Button btnClosePanel = new Button(shell, SWT.NONE);
		btnClosePanel.addSelectionListener(new CloseDialogListener(this));
		GridData gd_btnClosePanel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_btnClosePanel.widthHint = AppPaths.getPlatformWidth();
		btnClosePanel.setLayoutData(gd_btnClosePanel);
		btnClosePanel.setText(Messages.getMessage("DeviceInfoDialog.3")); //$NON-NLS-1$
	}
}
