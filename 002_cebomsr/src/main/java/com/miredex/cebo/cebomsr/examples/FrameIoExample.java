package com.miredex.cebo.cebomsr.examples;

import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.Input;
import com.miredex.cebo.cebomsr.InputFrame;
import com.miredex.cebo.cebomsr.LibraryInterface;
import com.miredex.cebo.cebomsr.Output;
import com.miredex.cebo.cebomsr.OutputFrame;

import java.io.IOException;
import java.util.List;

public class FrameIoExample {

    /**
     * This requires at least two single ended inputs, two differential inputs, three digital
     * ports, two analog outputs and one counter. Any missing entry makes List.get throw
     * IndexOutOfBoundsException.
     */
    private void frameIoTestLC(Device device) throws IOException {

        // read a set of inputs as frames and show their values

        Input[] inputs = new Input[] {
            // get first 2 single ended inputs
            device.getSingleEndedInputs().get(0),
            device.getSingleEndedInputs().get(1),
            // get the 2nd differential input
            device.getDifferentialInputs().get(1),
            // get 1st digital input
            device.getDigitalPorts().get(0),
            // get 2nd digital input
            device.getDigitalPorts().get(1),
            // get 1st counter
            device.getCounters().get(0)
        };

        // let the device know the inputs
        device.setupInputFrame(inputs);

        // The 100 immediate reads are not paced, so the sampling rate is whatever the successive
        // readFrame calls allow.
        for (int i = 0; i < 100; i++) {
            // read the input frame
            InputFrame inFrame = device.readFrame();

            // print this to the console
            System.out.println(
                    "DigitalPort #0: " + inFrame.getDigitalPort(0)
                    + ", " + "DigitalPort #1: " + inFrame.getDigitalPort(1)
                    + ", " + "SingleEnded #0: " + inFrame.getSingleEnded(0) + " V"
                    + ", " + "SingleEnded #1: " + inFrame.getSingleEnded(1) + " V"
                    + ", " + "Differential #1: " + inFrame.getDifferential(1) + " V"
                    + ", " + "Counter #0: " + inFrame.getCounter(0)
            );
        }

        // write a sine wave to the analog output and a counting pattern to the digital outputs

        Output[] outputs = new Output[] {
            // get 3rd digital port
            device.getDigitalPorts().get(2),
            // get 2nd analog output
            device.getAnalogOutputs().get(1)
        };

        // let the device know the outputs
        device.setupOutputFrame(outputs);

        // set pins 3 to 0 to output
        device.getDigitalPorts().get(2).setOutputEnableMask(0x0F);

        // create an output frame
        OutputFrame outFrame = device.createOutputFrame();

        // The argument i / 100f runs from 0 to 0.99 rad, so only part of one sine period is
        // written. The output rises from 0 V to about 3 × 0.836 ≈ 2.51 V.
        for (int i = 0; i < 100; i++) {
            // set the values of the outputs in the frame
            outFrame.setAnalogOutput(1, (float) (3.0 * Math.sin(i / 100f)));
            // Mask 0x0F makes only pins 0 to 3 outputs, so the driven pattern is i mod 16. For
            // example, i = 21 (binary 10101) drives 0101.
            outFrame.setDigitalPort(2, i);

            // write the frame
            device.writeFrame(outFrame);
        }

        // (IMPORTANT) reset the device after example/test, to release any in use resources
        device.resetDevice();
    }

    /**
     * This variant needs only two single ended inputs, the first digital port and the first
     * counter, and it writes no outputs.
     */
    private void frameIoTestStick(Device device) throws IOException {

        Input[] inputs = new Input[] {
            // get first 2 single ended inputs
            device.getSingleEndedInputs().get(0),
            device.getSingleEndedInputs().get(1),
            // get 1st digital input
            device.getDigitalPorts().get(0),
            // get 1st counter
            device.getCounters().get(0)
        };

        // let the device know the inputs
        device.setupInputFrame(inputs);

        for (int i = 0; i < 100; i++) {
            // read the input frame
            InputFrame inFrame = device.readFrame();

            // print this to the console
            System.out.println(
                    "DigitalPort #0: " + inFrame.getDigitalPort(0)
                    + ", " + "SingleEnded #0: " + inFrame.getSingleEnded(0) + " V"
                    + ", " + "SingleEnded #1: " + inFrame.getSingleEnded(1) + " V"
                    + ", " + "Counter #0: " + inFrame.getCounter(0)
            );
        }

        // (IMPORTANT) reset the device after example/test, to release any in use resources
        device.resetDevice();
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
                    // run depending on the device-type
                    if (device.getDeviceType() == DeviceType.CeboLC) {
                        frameIoTestLC(device);
                    } else if (device.getDeviceType() == DeviceType.CeboStick) {
                        frameIoTestStick(device);
                    } else {
                        // This RuntimeException is not caught by the IOException handler below. It
                        // ends the program once the device is closed.
                        throw new RuntimeException("No supported device detected.");
                    }
                } finally {
                    // close device
                    device.close();
                }
            }
        } catch (IOException ex) {
            // Only IOException is handled. Unchecked exceptions propagate out of main.
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new FrameIoExample().runExample();
    }
}
