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
 * Shows the serial number, firmware version and temperature of a device, with a button that opens
 * the full device information.
 *
 */
public class DeviceInfoPanel extends Composite {
	/**
	 * Its temperature is re-read once in every 50 refreshTemperature calls.
	 */
	private final ModuleDescriptor device;
	private int refreshCounter = 0;
	private Label firmwareLabel;
	private Label serialNumberLabel;
	private Label temperatureLabel;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 * @param device
	 */
	public DeviceInfoPanel(Composite parent, int style, ModuleDescriptor device) {
		// Two grid columns: the device icon on the left, and the serial number, firmware and
		// temperature rows on the right.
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

		Label lblSerialNumber = new Label(groupComposite, SWT.NONE);
		lblSerialNumber.setText(Messages.getMessage("DeviceInfo.1")); //$NON-NLS-1$

		serialNumberLabel = new Label(groupComposite, SWT.NONE);
		serialNumberLabel.setAlignment(SWT.RIGHT);
		serialNumberLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblFirmware = new Label(groupComposite, SWT.NONE);
		lblFirmware.setText(Messages.getMessage("DeviceInfo.2")); //$NON-NLS-1$

		firmwareLabel = new Label(groupComposite, SWT.NONE);
		firmwareLabel.setAlignment(SWT.RIGHT);
		firmwareLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblTemperature = new Label(groupComposite, SWT.NONE);
		lblTemperature.setText(Messages.getMessage("DeviceInfo.3")); //$NON-NLS-1$

		temperatureLabel = new Label(groupComposite, SWT.NONE);
		temperatureLabel.setAlignment(SWT.RIGHT);
		temperatureLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Empty label that fills the left cell, so the toolbar lines up with the value column.
		Label lblButtons = new Label(groupComposite, SWT.NONE);

		ToolBar toolBar = new ToolBar(groupComposite, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

		ToolItem tltmInfo = new ToolItem(toolBar, SWT.NONE);
		tltmInfo.addSelectionListener(new OpenDeviceInfoListener(this, device));
		tltmInfo.setText(Messages.getMessage("DeviceInfo.tltmMore.text")); //$NON-NLS-1$
	}

	/**
	 * Sets all three value labels at once. The temperature label is overwritten again by the next
	 * throttled refreshTemperature.
	 */
	public void setInfo(String serialNumber, String firmware, String temperature) {
		serialNumberLabel.setText(serialNumber);
		firmwareLabel.setText(firmware);
		temperatureLabel.setText(temperature);
	}

	/**
	 * Meant to be called on every tick. Only calls 50, 100, 150 and so on reach the label, because
	 * the counter goes back to 0 each time it hits 50.
	 */
	public void refreshTemperature() {
		// Only refresh the temperature every 50 calls
		++refreshCounter;
		int div = 50;
		if (refreshCounter != div)
			return;
		refreshCounter = 0;
		// The tick may still arrive after the panel has been torn down, so writing to a disposed
		// label is skipped.
		if (temperatureLabel.isDisposed())
			return;
		temperatureLabel.setText(device.getTemperature());

	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#checkSubclass()
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
