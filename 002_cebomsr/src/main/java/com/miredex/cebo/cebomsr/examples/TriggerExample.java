package com.miredex.cebo.cebomsr.examples;

import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.Input;
import com.miredex.cebo.cebomsr.InputFrame;
import com.miredex.cebo.cebomsr.LibraryInterface;
import com.miredex.cebo.cebomsr.Trigger;

import java.io.IOException;
import java.util.List;

/**
 * Runs two CeboLC devices linked by trigger #0. The first device enumerated acts as master and
 * drives the trigger. The second acts as slave and samples on the trigger input.
 */
public class TriggerExample {
    /**
     * Reads index 0 of each list, which matches the single-ended input and digital port placed
     * first by configure().
     */
    private void dumpFrames(String device, List<InputFrame> frames) {
        for (InputFrame f : frames) {
            System.out.println(device + ": " +
                               "se#0: " + f.getSingleEnded(0) + " V, " +
                               "dp#0: " + f.getDigitalPort(0));
        }
    }

    private void runDataAcquisition(Device master, Device slave) throws IOException {
        // Start external timed (slave) data acquisition first, followed by
        // internal timed (master).
        slave.startContinuousExternalTimedDataAcquisition();
        // The master starts last, so the slave is already armed when the master begins toggling
        // the trigger.
        master.startContinuousDataAcquisition(50, false);

        // Just read 10 frames from each device. Wait 1ms in between.
        int masterFrames = 0, slaveFrames = 0;
        // Both counts must reach at least 10. One reader can overshoot while polling continues for
        // the other, and an empty read adds nothing.
        while (masterFrames < 10 || slaveFrames < 10) {
            List<InputFrame> frames = master.readNonBlocking();
            dumpFrames("master" , frames);
            masterFrames += frames.size();

            frames = slave.readNonBlocking();
            dumpFrames("slave", frames);
            slaveFrames += frames.size();

            try {
                // An interrupt only shortens this pause; polling carries on.
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }

        // Again: 1st stop slave, then master.
        slave.stopDataAcquisition();
        // Stops in the reverse of the start order, so the master is stopped last.
        master.stopDataAcquisition();
    }

    private void configure(Device master, Device slave) throws IOException {
        // Configure trigger #0 for alternating direction, master toggles
        // trigger-out, slave trigger-in.
        master.getTriggers().get(0).configure(Trigger.TriggerConfig.OutputAlternating);
        slave.getTriggers().get(0).configure(Trigger.TriggerConfig.InputAlternating);

        // For simplicity use the same input-frame setup for both devices: a
        // single-ended input #0 and all digital-port bits.
        master.setupInputFrame(new Input [] { master.getSingleEndedInputs().get(0), master.getDigitalPorts().get(0) });
        slave.setupInputFrame(new Input [] { slave.getSingleEndedInputs().get(0), slave.getDigitalPorts().get(0) });
    }

    private void runExample() {
        try {
            // Connect to two devices.
            List<Device> devices = LibraryInterface.enumerate(DeviceType.CeboLC);
            // With fewer or more than two devices, nothing is opened.
            if (2 != devices.size()) {
                System.out.println("Exactly two devices are required.");
                return;
            }

            // Roles follow enumeration order only.
            Device master = devices.get(0);
            Device slave = devices.get(1);
            try {
                master.open();
                System.out.println("Master: " + master.getSerialNumber() + '@' + master.getIdentifier());

                slave.open();
                System.out.println("Slave: " + slave.getSerialNumber() + '@' + slave.getIdentifier());

                configure(master, slave);

                runDataAcquisition(master, slave);
            } finally {
                // Always close devices; closing one that was not opened does nothing.
                master.close();
                slave.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new TriggerExample().runExample();
    }
}
