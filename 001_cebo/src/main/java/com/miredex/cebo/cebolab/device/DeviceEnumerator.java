package com.miredex.cebo.cebolab.device;

import com.miredex.cebo.cebolab.api.PanelFactory;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class enumerates all devices and stores them in its entries field.
 * It also tries to find a server description file for network enumeration.
 */
public class DeviceEnumerator {
	private final Logger log = LoggerFactory.getLogger( getClass() );
	private final ArrayList entries;

	/**
	 * Get entries which represents the devices.
	 * 
	 * @return An array of devices.
	 */
	public PanelFactory[] getEntries() {
		// Every entry is a DeviceEntry, so the typed array can be returned as PanelFactory[].
		return (PanelFactory[]) entries.toArray( new DeviceEntry[ entries.size() ]);
	}
	
	public DeviceEnumerator() {
		entries = new ArrayList();
	}

	/**
	 * Enumerate local devices, or network devices if a server.config file exists.
	 * The file contains one line, the format is server:port.
	 * 
	 * @param disableEmu indicates whether the emulator should be left out of the device list.
	 */
	public void enumerate( boolean disableEmu ) throws IOException {
		try {
			List devices = null;
			final File f = new File("./server.config");
			log.debug( "Try to find server specification (server.config)." );
			if( f.exists() ) {
				log.debug( "File found, parse ..." );
				// The whole file is trimmed and split on ':', so "host:5000" gives two tokens. Any
				// other count, such as a host containing colons, is rejected.
				final String[] tokens = FileUtils.readFileToString( f ).trim().split( ":" );
				if( 2 != tokens.length ) {
					log.warn( "Invalid file contents, must be single lined, server:port." );
				} else {
					try {							
						int port = Integer.parseInt( tokens[1] );
						devices = LibraryInterface.enumerateNetwork( tokens[0], port, DeviceType.All );
					} catch (NumberFormatException e) {
						log.error( "Invalid port, must be integer." );
					}					
				}
			}
			
			// devices is still null when the file is missing, malformed or has a bad port. All of
			// these fall back to local enumeration.
			if( null == devices ) {
				log.debug( "No network enumeration done, enumerate local devices." );
				devices = LibraryInterface.enumerate( DeviceType.All );				
			}
			
			for (int i = 0; i < devices.size(); i++) {
				final Device device = (Device) devices.get( i );
				// The index is the device's position in the scanner's list.
				entries.add( new DeviceEntry( device, i, device.getDeviceType().getName(), device
						.getIdentifier(), device.getFirmwareVersion() ) );
			}
		} finally {
			// Added in finally, so the emulator is listed even when enumeration throws. It always
			// comes last, with a null device and index -1.
			if( !disableEmu ) {
				entries.add(new DeviceEntry(null, -1, "CeboLC-Emulator", Messages.getMessage("Enumerator.8"), "1.0"));
			}
		}
	}
}
