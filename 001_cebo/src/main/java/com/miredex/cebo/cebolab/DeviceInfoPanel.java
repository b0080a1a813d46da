package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.ModuleDescriptor;
import com.miredex.cebo.cebolab.nls.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Shows the model, serial number and status of a device, with a button that opens
 * the full device information.
 *
 */
public class DeviceInfoPanel extends Composite {
	/**
	 * Its status text is re-read once in every 50 refreshStatus calls.
	 */
	private final ModuleDescriptor device;
	private int refreshCounter = 0;
	private Label serialLabel;
	private Label modelLabel;
	private Label statusLabel;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 * @param device
	 */
	public DeviceInfoPanel(Composite parent, int style, ModuleDescriptor device) {
		// Two grid columns: the device icon on the left, and the model, serial and status rows on
		// the right.
		super(parent, style);
		this.device = device;
		GridLayout gl_deviceInfoPanel = new GridLayout();
		gl_deviceInfoPanel.numColumns = 2;
		setLayout(gl_deviceInfoPanel);
		
		Label iconLabel = new Label(this, SWT.NONE);
		Image icon = SWTResourceManager.getImage(DeviceInfoPanel.class,"/com/miredex/cebo/cebolab/resources/"+device.getPreviewImage());	
		iconLabel.setImage(icon);
		
		Composite groupComposite = new Composite(this, SWT.NONE);
		groupComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		GridLayout gl_grpSettings = new GridLayout(2, false);
		groupComposite.setLayout(gl_grpSettings);

		Label lblModel = new Label(groupComposite, SWT.NONE);
		lblModel.setText(Messages.getMessage("DeviceInfo.1")); //$NON-NLS-1$

		modelLabel = new Label(groupComposite, SWT.NONE);
		modelLabel.setAlignment(SWT.RIGHT);
		modelLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblSerialNumber = new Label(groupComposite, SWT.NONE);
		lblSerialNumber.setText(Messages.getMessage("DeviceInfo.2")); //$NON-NLS-1$

		serialLabel = new Label(groupComposite, SWT.NONE);
		serialLabel.setAlignment(SWT.RIGHT);
		serialLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblStatus = new Label(groupComposite, SWT.NONE);
		lblStatus.setText(Messages.getMessage("DeviceInfo.3")); //$NON-NLS-1$

		statusLabel = new Label(groupComposite, SWT.NONE);
		statusLabel.setAlignment(SWT.RIGHT);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Empty label that fills the left cell, so the toolbar lines up with the value column.
		Label lblButtons = new Label(groupComposite, SWT.NONE);

		ToolBar toolBar = new ToolBar(groupComposite, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

		ToolItem tltmInfo = new ToolItem(toolBar, SWT.NONE);
		tltmInfo.addSelectionListener(new OpenDeviceInfoListener(this, device));
		tltmInfo.setText(Messages.getMessage("DeviceInfo.tltmMore.text")); //$NON-NLS-1$
	}

	/**
	 * Sets all three value labels at once. The status label is overwritten again by the next
	 * throttled refreshStatus.
	 */
	public void setInfo(String model, String serial, String status) {
		modelLabel.setText(model);
		serialLabel.setText(serial);
		statusLabel.setText(status);
	}

	/**
	 * Meant to be called on every tick. Only calls 50, 100, 150 and so on reach the label, because
	 * the counter goes back to 0 each time it hits 50.
	 */
	public void refreshStatus() {
		// Only refresh the status every 50 calls
		++refreshCounter;
		int div = 50;
		if (refreshCounter != div)
			return;
		refreshCounter = 0;
		// The tick may still arrive after the panel has been torn down, so writing to a disposed
		// label is skipped.
		if (statusLabel.isDisposed())
			return;
		statusLabel.setText(device.getTemperature());

	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#checkSubclass()
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
