package com.miredex.cebo.cebomsr.examples;

import com.miredex.cebo.cebomsr.AnalogInput;
import com.miredex.cebo.cebomsr.AnalogOutput;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.DigitalPort;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.IOException;
import java.util.List;

public class SingleIoExample {

    /**
     * Mask 0xFF makes all eight pins of the second port outputs, so every bit read from the first
     * port can be mirrored.
     */
    private void singleIoTest(Device device) throws IOException {

        DigitalPort dp0 = device.getDigitalPorts().get(0);
        // runExample enumerates only CeboLC devices. This test uses a second digital port and
        // analog output 1.
        DigitalPort dp1 = device.getDigitalPorts().get(1);

        // set all pins of DigitalPort1 to output
        dp1.setOutputEnableMask(0xFF);

        // read value of DigitalPort0
        int value = dp0.readPort();

        // mirror value to DigitalPort1 
        dp1.writePort(value);

        // get voltage value of SingleEnded0
        float voltageValue = device.getSingleEndedInputs().get(0).read();

        // mirror voltage value to AnalogOutput1
        device.getAnalogOutputs().get(1).write(voltageValue);

        // get voltage value of SingleEnded1
        voltageValue = device.getSingleEndedInputs().get(1).read();

        // mirror voltage value to AnalogOutput0
        device.getAnalogOutputs().get(0).write(voltageValue);

        // reset the device after example/test, 
        // to release any in use resources
        device.resetDevice();

    }

    private void runExample() {
        try {
            // enumerate all available connected LC devices
            List<Device> devices = LibraryInterface.enumerate(DeviceType.CeboLC);

            if (!devices.isEmpty()) {
                // open 1st available device
                Device device = devices.get(0);
                device.open();

                try {
                    // start single i/o test
                    singleIoTest(device);
                } finally {
                    // close device
                    device.close();
                }
            }
        } catch (IOException ex) {
            // Only IOException is caught. Unchecked exceptions propagate out of main.
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new SingleIoExample().runExample();
    }
}
