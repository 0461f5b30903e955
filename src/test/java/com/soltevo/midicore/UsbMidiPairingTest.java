package com.soltevo.midicore;

import com.pelnonor.pandastudent.StandInRunner;
import com.soltevo.midicore.internal.KshojUSBConnectionMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jp.kshoji.driver.midi.util.UsbMidiDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J17: the USB manager pairs one input and one output into a connection, in attach order; the
 * connection is validated only when the output's vendor id is 2663; SysEx goes out whole.
 */
@RunWith(StandInRunner.class)
public class UsbMidiPairingTest {

    @Test
    public void pairsOneInputAndOneOutputAndValidatesByVendorId() {
        MidiDevice midi = MidiDevice.getInstance();
        KshojUSBConnectionMgr usb = new KshojUSBConnectionMgr(RuntimeEnvironment.getApplication());
        midi.registerConnection(usb);
        UsbMidiDriver driver = MidiDevices.driverOf(usb);

        // an output alone is no connection yet
        MidiDevices.UsbOutput other = new MidiDevices.UsbOutput(0x1234);
        driver.onMidiOutputDeviceAttached(other);
        assertEquals(1, usb.getConnectionCount());
        assertEquals(1000, midi.getConnectType());

        // the input joins the waiting output: attached, but another maker's device is not validated
        MidiDevices.UsbInput in = new MidiDevices.UsbInput();
        driver.onMidiInputDeviceAttached(in);
        assertEquals(1001, midi.getConnectType());
        assertFalse(usb.getConnection(0).isValidated());
        assertFalse(midi.isValidated());
        midi.sendMidi(MidiDevices.bytes(0x90, 0x3c, 0x40));
        assertEquals(Arrays.asList("common 90 3c 40"), other.sent);

        // unplugged: the connection is detached once its output goes and dropped when both are gone
        driver.onMidiOutputDeviceDetached(other);
        assertEquals(1000, midi.getConnectType());
        assertEquals(1, usb.getConnectionCount());
        driver.onMidiInputDeviceDetached(in);
        assertEquals(0, usb.getConnectionCount());

        // the keyboard of vendor 2663 (0x0A67) is validated
        MidiDevices.UsbInput keysIn = new MidiDevices.UsbInput();
        MidiDevices.UsbOutput keysOut = new MidiDevices.UsbOutput(2663);
        driver.onMidiInputDeviceAttached(keysIn);
        assertEquals(1000, midi.getConnectType());
        driver.onMidiOutputDeviceAttached(keysOut);
        try {
            assertEquals(1001, midi.getConnectType());
            assertTrue(usb.getConnection(0).isValidated());
            assertTrue(midi.isValidated());

            // longer than 6 bytes with the F0 00 20 2B 69 prefix: system exclusive; else common
            midi.sendMidi(MidiDevices.bytes(0xF0, 0x00, 0x20, 0x2B, 0x69, 0x10, 0x01, 0xF7));
            midi.sendMidi(MidiDevices.bytes(0xF0, 0x00, 0x20, 0x2B, 0x69, 0xF7));
            midi.sendMidi(MidiDevices.bytes(0xF0, 0x00, 0x20, 0x2C, 0x69, 0x10, 0x01, 0xF7));
            assertEquals(Arrays.asList("sysex f0 00 20 2b 69 10 01 f7", "common f0 00 20 2b 69 f7",
                    "common f0 00 20 2c 69 10 01 f7"), keysOut.sent);
        } finally {
            driver.onMidiInputDeviceDetached(keysIn);
            driver.onMidiOutputDeviceDetached(keysOut);
        }
        assertEquals(1000, midi.getConnectType());
        assertEquals(0, usb.getConnectionCount());
    }
}
