package com.miredex.cebo.cebomsr.examples;

import com.miredex.cebo.cebomsr.AnalogInput;
import com.miredex.cebo.cebomsr.CurrentSource;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.DigitalPort;
import com.miredex.cebo.cebomsr.LibraryInterface;
import com.miredex.cebo.cebomsr.RangeInfo;

import java.io.IOException;
import java.util.List;

public class InfoExample {

    private void printInformation(Device device) throws IOException {
        // query device type
        System.out.println("Device type: " + device.getDeviceType().getName());

        // query api version
        System.out.println("API vers: " + LibraryInterface.getApiVersion());

        // query firmware version
        System.out.println("Firmware ver: " + device.getFirmwareVersion());

        // query identifier
        System.out.println("Identifier: " + device.getIdentifier());

        // query serial number
        System.out.println("Serial number: " + device.getSerialNumber());

        // query temperature
        System.out.println("Temperature: " + device.getTemperature());

        // query reference current of all current sources
        for (CurrentSource source : device.getCurrentSources()) {
            // The reference current is reported in microamperes, the unit of the native
            // reference-current call.
            System.out.println("Reference current of " + source.getName() + ": " + source.getReferenceCurrent() + " uA");
        }

        // get 1st single ended input
        AnalogInput se0 = device.getSingleEndedInputs().get(0);

        // show min. inter channel delay
        System.out.println("Info for single ended input " + se0.getName() + ":");
        // The minimum inter-channel delay is in microseconds.
        System.out.println("  Min. ICD: " + se0.getMinDelay() + " us");

        // show current range of the input
        System.out.println("  Current range: " + se0.getRange().getMin() + " V to " + se0.getRange().getMax() + " V");

        // show all supported ranges of the input
        System.out.println("Supported ranges:");
        // The bound is re-read from getRanges() on every iteration, and each index runs
        // from 0 to size - 1.
        for (int i = 0; i < se0.getRanges().size(); i++) {
            RangeInfo range = se0.getRanges().get(i);
            // The default inter-channel delay is queried per range, in microseconds.
            System.out.println("    Range #" + i + " range: " + range.getMin() + " V to " + range.getMax() + " V, "
                    + "Def. ICD: " + se0.getDelayOf(range) + " us");
        }

        // get 1st digital port
        DigitalPort dp0 = device.getDigitalPorts().get(0);

        // show information about the port
        System.out.println("Info for digital port " + dp0.getPeripheralName() + ":");
        System.out.println("  Count of I/O's: " + dp0.getIoCount());

        // print the name of all I/Os
        for (int i = 0; i < dp0.getIoCount(); i++) {
            // I/O indices run from 0 to getIoCount() - 1.
            System.out.println("    I/O #" + i + ":" + dp0.getIoName(i));
        }
    }

    private void runExample() {
        try {
            // enumerate all available connected devices
            List<Device> devices = LibraryInterface.enumerate(DeviceType.All);

            if (!devices.isEmpty()) {
                // open 1st available device
                Device device = devices.get(0);
                device.open();

                try {
                    // start info acquisition
                    printInformation(device);
                } finally {
                    // close device
                    device.close();
                }
            }
        } catch (IllegalArgumentException ex) {
            // These three handlers match the types that SystemConnector.checkError maps error
            // classes 128, 64 and 32 to.
            ex.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            // IOException corresponds to class 16. A plain RuntimeException, used for unmapped
            // classes, is not caught by any handler here.
            ex.printStackTrace();
        }

    }

    public static void main(String[] args) {
        new InfoExample().runExample();
    }
}
