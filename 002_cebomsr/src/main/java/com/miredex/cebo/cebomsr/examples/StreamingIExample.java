package com.miredex.cebo.cebomsr.examples;

import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.Input;
import com.miredex.cebo.cebomsr.InputFrame;
import com.miredex.cebo.cebomsr.LibraryInterface;

import java.io.IOException;
import java.util.List;

public class StreamingIExample {

    private void streamingInputTestLC(Device device) throws IOException {

        // print values of 1st & 2nd digital port, 1st & 2nd single ended input, as well as 2nd differential input
        Input[] inputs = new Input[] {
            // get 1st single ended input
            device.getSingleEndedInputs().get(0),
            // get 2nd single ended input
            device.getSingleEndedInputs().get(1),
            // get 2nd differential input
            device.getDifferentialInputs().get(1),
            // get 1st digital port
            device.getDigitalPorts().get(0),
            // get 2nd digital port
            device.getDigitalPorts().get(1)};

        // let the device know the inputs
        device.setupInputFrame(inputs);

        // frame rate and frame count
        int frameCount = 500;
        // At 300 Hz, 20 blocks of 25 frames are 500 frames, or about 1.67 s of acquisition.
        float frameRateHz = 300;

        device.startBufferedDataAcquisition(frameRateHz, frameCount, false);

        // read 25 input frames per call
        for (int i = 0; i < 20; i++) {
            // At 300 Hz, 25 frames take about 25 / 300 s ≈ 83 ms to accumulate. Only frames.get(0)
            // is printed, and it throws IndexOutOfBoundsException if the returned list is empty.
            List<InputFrame> frames = device.readBlocking(25);

            // print the 1st input frame of each block to the console
            InputFrame inFrame = frames.get(0);

            System.out.println("DigitalPort #0: " + inFrame.getDigitalPort(0)
                    + ", " + "DigitalPort #1: " + inFrame.getDigitalPort(1)
                    + ", " + "SingleEnded #0: " + inFrame.getSingleEnded(0) + " V"
                    + ", " + "SingleEnded #1: " + inFrame.getSingleEnded(1) + " V"
                    + ", " + "Differential #1: " + inFrame.getDifferential(1) + " V");
        }

        // Acquisition is stopped before runExample closes the device.
        device.stopDataAcquisition();
    }

    private void streamingInputTestStick(Device device) throws IOException {

        // print values of 1st digital port and 1st & 2nd single ended input
        Input[] inputs = new Input[] {
            // get 1st single ended input
            device.getSingleEndedInputs().get(0),
            // get 2nd single ended input
            device.getSingleEndedInputs().get(1),
            // get 1st digital port
            device.getDigitalPorts().get(0)};

        // let the device know the inputs
        device.setupInputFrame(inputs);

        // frame rate and frame count
        int frameCount = 500;
        // At 300 Hz, 20 blocks of 25 frames give 500 frames, or about 1.67 s.
        float frameRateHz = 300;

        device.startBufferedDataAcquisition(frameRateHz, frameCount, false);

        // read 25 input frames per call
        for (int i = 0; i < 20; i++) {
            // Each block of 25 frames takes about 83 ms to accumulate at 300 Hz.
            List<InputFrame> frames = device.readBlocking(25);

            // print the 1st input frame of each block to the console
            InputFrame inFrame = frames.get(0);

            System.out.println("DigitalPort #0: " + inFrame.getDigitalPort(0)
                    + ", " + "SingleEnded #0: " + inFrame.getSingleEnded(0) + " V"
                    + ", " + "SingleEnded #1: " + inFrame.getSingleEnded(1) + " V");
        }

        // Acquisition is stopped before runExample closes the device.
        device.stopDataAcquisition();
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
                    // check device type
                    if (device.getDeviceType() == DeviceType.CeboLC) {
                        streamingInputTestLC(device);
                    } else if (device.getDeviceType() == DeviceType.CeboStick) {
                        streamingInputTestStick(device);
                    } else {
                        // This RuntimeException is not caught by the IOException handler. It ends the
                        // program once the device is closed.
                        throw new RuntimeException("No supported device detected.");
                    }
                } finally {
                    // close device
                    device.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new StreamingIExample().runExample();
    }
}
