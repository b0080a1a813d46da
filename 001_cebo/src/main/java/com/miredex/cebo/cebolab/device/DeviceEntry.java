/*
 * Wraps one enumerated hardware device as a panel factory, or the emulator when the device is
 * null. The factory builds a device tab and can blink the device's first LED for identification.
 * Each method that touches the hardware opens the device and closes it again in a finally block.
 * createPanel hands the closed device to MeasurementDevice.
 */
package com.miredex.cebo.cebolab.device;

import com.miredex.cebo.cebolab.DeviceTab;
import com.miredex.cebo.cebolab.api.PanelFactory;
import com.miredex.cebo.cebolab.api.TabPanel;
import com.miredex.cebo.cebolab.channel.MeasurementDevice;
import com.miredex.cebo.cebolab.device.emulator.EmulatedDevice;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.ExceptionDialog;
import com.miredex.cebo.cebomsr.Device;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DeviceEntry implements PanelFactory {
	private final Device device;
	private final int index;
	private final String name;
	private final String description;
	private final String version;
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public String getVersion() {
		return version;
	}
	
	@Override
	public TabPanel createPanel(Composite folder, Display display) throws IOException {
		// A null device stands for the emulator entry, which needs no open check.
		if( null == device ) {
			return new DeviceTab( folder, SWT.NONE, display, new EmulatedDevice() );
		}
		// Opening and closing right away checks that the device can be reached; an IOException
		// from open skips panel creation and reaches the caller.
		try {
			device.open();		
		} finally {
			device.close();
		}
		return new DeviceTab( folder, SWT.NONE, display, new MeasurementDevice( device ) );
	}
	
	@Override
	public boolean isIdentifiable() {
		if( null == device ) {
			// The emulator cannot be identified
			return false;
		}
		try {
			device.open();		
			return !device.getLeds().isEmpty();
		} catch (IOException e) {
			return false;
		} finally{
			device.close();
		}
	}
	
	@Override
	public void identify(Shell parent) {
		if( null == device ) {
			return;
		}
		
		try {
			device.open();
			// Turns LED 0 off for 500 ms, then on again; a device without LEDs throws here, and
			// the error dialog shows it.
			device.getLeds().get( 0 ).setOn( false );
			Thread.sleep( 500 );
			device.getLeds().get( 0 ).setOn( true );
		} catch (Exception e) {
			ExceptionDialog.showError( parent, Messages.getMessage("Enumerator.0"), e);	
		} finally {
			device.close();
		}
	}
	
	public DeviceEntry(Device device, int index, String name, String description, String version) {
		this.device = device;
		this.index = index;
		this.name = name;
		this.description = description;
		this.version = version;
	}

}
