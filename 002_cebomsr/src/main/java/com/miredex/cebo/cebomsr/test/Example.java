/*
 * Exercises a device through the library's frame-based I/O. streamingIoTest sets a five-value
 * input frame, runs a buffered acquisition and prints the first frame of each block read.
 * frameIoTest reads single frames that include a counter, then writes output frames to an analog
 * output and a digital port before resetting the device. printInformation prints library and
 * device details. The entry point enumerates devices of every type, opens the first one found and
 * closes it again.
 */
package com.miredex.cebo.cebomsr.test;

import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.Input;
import com.miredex.cebo.cebomsr.InputFrame;
import com.miredex.cebo.cebomsr.LibraryInterface;
import com.miredex.cebo.cebomsr.Output;
import com.miredex.cebo.cebomsr.OutputFrame;

import java.io.IOException;
import java.util.List;

public class Example {
    /**
     * Looks up channels by list index, so the device needs at least two single-ended inputs, two
     * differential inputs and two digital ports.
     */
    void streamingIoTest(Device device) throws IOException {
        // Configure the input-frame format.
        Input [] inputs = {
            device.getSingleEndedInputs().get(0),
            device.getSingleEndedInputs().get(1),
            device.getDifferentialInputs().get(1),
            device.getDigitalPorts().get(0),
            device.getDigitalPorts().get(1)
        };
        device.setupInputFrame(inputs);

        // Blocking reads take frames from a running acquisition: 500 frames at 300 Hz, the 20
        // blocks of 25 read below.
        device.startBufferedDataAcquisition(300, 500, false);

        for (int i=0; i<20; ++i) {
            // Read in blocking-mode.
            List<InputFrame> frames = device.readBlocking(25);
            // Each blocking read returns 25 frames, but only the first of each block is printed,
            // so 20 of the 500 frames appear.
            InputFrame inFrame = frames.get(0);

            // Dump frame content.
            System.out.printf(
                "DigitalPort #0: 0x%02x, DigitalPort #1: 0x%02x, " +
                "SingleEnded #0: %.2f V, SingleEnded #1: %.2f V, " +
                "Differential #1: %.2f V\n",
                inFrame.getDigitalPort(0),
                inFrame.getDigitalPort(1),
                inFrame.getSingleEnded(0),
                inFrame.getSingleEnded(1),
                inFrame.getDifferential(1));
        }

        device.stopDataAcquisition();
    }

    void frameIoTest(Device device) throws IOException {
        // 1) Input test.

        // Configure the input-frame format.
        Input [] inputs = {
            device.getSingleEndedInputs().get(0),
            device.getSingleEndedInputs().get(1),
            device.getDifferentialInputs().get(1),
            device.getDigitalPorts().get(0),
            device.getDigitalPorts().get(1),
            device.getCounters().get(0)
        };
        // Adding counter #0 extends the layout, so each frame read below also holds a counter
        // value for getCounter(0).
        device.setupInputFrame(inputs);

        // Each readFrame call returns one frame in the layout set above; no acquisition is started
        // for this loop.
        for (int i=0; i<100; ++i) {
            // Read frame by frame.
            InputFrame inFrame = device.readFrame();

            // Dump frame content.
            System.out.printf(
                "DigitalPort #0: 0x%02x, DigitalPort #1: 0x%02x, " +
                "SingleEnded #0: %.2f V, SingleEnded #1: %.2f V, " +
                "Differential #1: %.2f V, Counter #0: %d\n",
                inFrame.getDigitalPort(0),
                inFrame.getDigitalPort(1),
                inFrame.getSingleEnded(0),
                inFrame.getSingleEnded(1),
                inFrame.getDifferential(1),
                inFrame.getCounter(0));
        }

        // 2) Output test.

        // Configure the output-frame format.
        Output [] outputs = {
            device.getAnalogOutputs().get(1),
            device.getDigitalPorts().get(2)
        };
        // The output frame layout lists analog output #1 and digital port #2, the two values set
        // in the loop below.
        device.setupOutputFrame(outputs);

        // Set the lower 4 bits of digital port #2 to output.
        device.getDigitalPorts().get(2).setOutputEnableMask(0x0F);

        // One output frame is created and reused; each pass overwrites both values before writing
        // it.
        OutputFrame outFrame = device.createOutputFrame();
        for (int i=0; i<100; ++i) {
            // Set the new frame content and write.
            outFrame.setAnalogOutput(1, (float)(3.0 * Math.sin(i/100.0f)));
            // The whole loop counter is written, but only the lower four bits are enabled as
            // outputs, so i=99 (0x63) drives 0x3.
            outFrame.setDigitalPort(2, i);

            device.writeFrame(outFrame);
        }

        device.resetDevice();
    }

    void directIoTest(Device device) throws IOException {
    }

    void printInformation(Device device) throws IOException {
        // Get API version.
        System.out.println("API version: " + LibraryInterface.getApiVersion());

        // Get firmware version.
        System.out.println("Firmware version: " + device.getFirmwareVersion());

        // Get identifier.
        System.out.println("Identifier: " + device.getIdentifier());

        // Get serial-number.
        System.out.println("Serial number: " + device.getSerialNumber());

        // Get device temperature.
        System.out.println("Temperature: " + device.getTemperature());
    }

    /**
     * Catches IOException from enumeration, opening or closing and prints its stack trace.
     */
    public void runExamples() {
        try {
            // List without any filter.
            List<Device> devices = LibraryInterface.enumerate(DeviceType.All);
            // With no device found, the method returns without printing anything.
            if (devices.isEmpty()) {
                return;
            }

            // Connect to first device.
            Device device = devices.get(0);
            device.open();

            // Always close devices.
            device.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new Example().runExamples();
    }
}
