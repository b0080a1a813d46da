/*
 * Looks up devices of the default MSR type, opens the first one found and closes it again,
 * printing the stack trace of any IOException.
 */
package com.miredex.cebo.cebomsr.test;

import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceEnumerator;
import com.miredex.cebo.cebomsr.MsrType;

import java.io.IOException;
import java.util.List;

// This is a simple example for the use of the library
public class Example {
    public void processFirstItem() {
        try {
            List<Device> discoveredDevices = DeviceEnumerator.enumerate(MsrType.DEFAULT);
            // An empty list means no device was found, so nothing is opened.
            if (!discoveredDevices.isEmpty()) {
                Device msrDevice = discoveredDevices.get(0);
                msrDevice.open();
                msrDevice.close();
            }
        } catch(IOException ioex) {
            ioex.printStackTrace();
        }
    }

    public static void main(String[] argv) {
        new Example().processFirstItem();
    }
}
