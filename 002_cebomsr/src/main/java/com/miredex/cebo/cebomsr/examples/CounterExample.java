package com.miredex.cebo.cebomsr.examples;

import com.miredex.cebo.cebomsr.Counter;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.DigitalPort;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.IOException;
import java.util.List;

public class CounterExample {

    /**
     * This requires at least one digital port and one counter. List.get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private void counterTest(Device device) throws IOException {
        // get some digital port
        DigitalPort dp0 = device.getDigitalPorts().get(0);

        // get the 1st counter
        Counter cnt = device.getCounters().get(0);

        // set pin 1 to output
        dp0.setOutputEnableMask(0x02);

        // activate counting
        cnt.setEnabled(true);

        // read the current value from the counter
        System.out.println("Counter before starting: " + cnt.read());

        // toggle pin
        for (int i = 0; i < 3; i++) {
            // Writing 2 sets only bit 1, the single pin enabled as output by mask 0x02. Each write
            // of 2 followed by 0 is one high-low pulse, so the loop produces three pulses.
            dp0.writePort(2);
            dp0.writePort(0);
        }

        // The expected 3 is one count per pulse from the three loop iterations above.
        System.out.println("Counter should be 3: " + cnt.read());

        // reset the counter (this zeroes the counters value)
        cnt.reset();

        // disable the counter
        cnt.setEnabled(false);

        // read the current value from the counter
        System.out.println("Counter should be 0: " + cnt.read());

        // toggle pin
        for (int i = 0; i < 3; i++) {
            // The counter was disabled just before, so these three pulses are not expected to
            // change its value.
            dp0.writePort(2);
            dp0.writePort(0);
        }

        // read the current value from the counter
        System.out.println("Counter should still be 0: " + cnt.read());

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
                    // start the counter test
                    counterTest(device);
                } finally {
                    // close device
                    device.close();
                }
            }

        } catch (IOException ex) {
            // Only IOException is caught here. Unchecked exceptions such as
            // IllegalArgumentException propagate out of main.
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new CounterExample().runExample();
    }
}
