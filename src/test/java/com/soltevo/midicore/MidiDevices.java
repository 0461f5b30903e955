/*
 * Fakes for the MIDI tests, built on the kshoji driver classes. hex() and bytes() convert between
 * int lists and the hex strings the assertions compare, and Events logs MidiEventListener calls.
 * On the USB side, driverOf() exposes the manager's driver, so a test can call its attach and
 * detach callbacks with UsbInput and UsbOutput, which log what is sent. On the BLE side,
 * BleCentral.install() swaps itself into BleMidiManager and captures the listeners the manager
 * sets, so the test can fire them with BleInput and BleOutput.
 */
package com.soltevo.midicore;

import android.hardware.usb.UsbDevice;

import com.soltevo.midicore.ble.BleMidiManager;
import com.soltevo.midicore.internal.KshojUSBConnectionMgr;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.kshoji.blemidi.b.b;
import jp.kshoji.driver.midi.device.MidiInputDevice;
import jp.kshoji.driver.midi.device.MidiOutputDevice;
import jp.kshoji.driver.midi.util.UsbMidiDriver;

/**
 * The devices of the MIDI tests: what the USB and BLE drivers hand to the app's connection
 * managers when a keyboard is plugged in or connects, and a recorder of MidiDevice events.
 */
final class MidiDevices {

    private MidiDevices() {
    }

    /**
     * Each byte becomes two lower-case hex digits with single spaces between and none leading:
     * {0x90, 0x3c, 0x40} gives "90 3c 40", and an empty array gives an empty string.
     */
    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte d : data) {
            // The & 0xFF keeps negative bytes to two digits: (byte) 0xF0 is -16 and prints as
            // "f0", not "fffffff0".
            sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", d & 0xFF));
        }
        return sb.toString();
    }

    static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Keeps only the low 8 bits, so 0xF0 (240) becomes -16 and 0x1F0 wraps to the same
            // byte.
            data[i] = (byte) values[i];
        }
        return data;
    }

    /** Records "event [params]" lines as MidiDevice reports them. */
    static class Events implements MidiEventListener {
        final List<String> lines = new ArrayList<>();

        @Override
        public void onMidiEvent(int event, int[] param) {
            // Event 1001 with params {1} is stored as "1001 [1]", and a null params array gives
            // "1001 null".
            lines.add(event + " " + Arrays.toString(param));
        }

        /**
         * Copies, then clears, so each call returns only the events since the previous take().
         */
        List<String> take() {
            List<String> out = new ArrayList<>(lines);
            lines.clear();
            return out;
        }
    }

    // ---- USB (kshoji UsbMidiDriver) ----

    /** The driver KshojUSBConnectionMgr made; a plugged-in device reaches the manager through it. */
    static UsbMidiDriver driverOf(KshojUSBConnectionMgr mgr) {
        // Reads the private field by name, so renaming it in KshojUSBConnectionMgr breaks this
        // only at run time.
        return ReflectionHelpers.getField(mgr, "usbMidiDriver");
    }

    static class UsbInput extends MidiInputDevice {
        /**
         * Set only through setMidiEventListener; play() throws NullPointerException until it is.
         */
        UsbMidiDriver listener;

        @Override
        public void setMidiEventListener(UsbMidiDriver listener) {
            this.listener = listener;
        }

        /**
         * Empty, like resume(): suspending the fake changes nothing, and play() still delivers.
         */
        @Override
        public void suspend() {
        }

        @Override
        public void resume() {
        }

        /** Keys played on the keyboard, on cable 0. */
        void play(int... data) {
            // bytes() narrows each int, so play(0x90, 0x3c, 0x40) hands the three bytes 90 3c 40
            // to onMidiData.
            listener.onMidiData(this, 0, bytes(data));
        }
    }

    static class UsbOutput extends MidiOutputDevice {
        /**
         * Only the two overridden sends below are logged, each as its kind plus hex(), e.g.
         * "common 90 3c 40"; the test compares the whole list.
         */
        final List<String> sent = new ArrayList<>();

        UsbOutput(int vendorId) {
            // UsbMidiPairingTest expects a connection to be validated only when this vendor id is
            // 2663.
            super(usbDevice(vendorId));
        }

        @Override
        public void suspend() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void sendMidiSystemExclusive(int cable, byte[] systemExclusive) {
            sent.add("sysex " + hex(systemExclusive));
        }

        @Override
        public void sendMidiSystemCommonMessage(int cable, byte[] bytes) {
            sent.add("common " + hex(bytes));
        }

        private static UsbDevice usbDevice(int vendorId) {
            // Robolectric makes the UsbDevice without running its constructor; mVendorId is then
            // set by reflection so getVendorId() returns the given id.
            UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
            ReflectionHelpers.setField(device, "mVendorId", vendorId);
            return device;
        }
    }

    // ---- BLE (kshoji BLE-MIDI central) ----

    /**
     * Stands where BleMidiManager's central provider stands after init(): records what the
     * manager asks of it and keeps the listeners the manager installs, so the test can play the
     * driver's side (channels attaching, data, disconnects).
     */
    static class BleCentral extends b {
        /**
         * Entries appear in call order as "scan <period>", "connect <address>", "disconnect
         * <reconnect>" and "tryReconnect <address>".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Each of these four listeners stays null until its matching setter below is called.
         */
        jp.kshoji.blemidi.e.d attached;
        jp.kshoji.blemidi.e.e detached;
        jp.kshoji.blemidi.e.a_2 data;
        jp.kshoji.blemidi.e.c writeError;

        BleCentral(android.content.Context context) {
            super(context);
        }

        /** Takes the place of the manager's provider and gets the manager's listeners. */
        static BleCentral install(BleMidiManager mgr, android.content.Context context) {
            BleCentral central = new BleCentral(context);
            // The provider field is swapped before initListeners runs; both are reached by name,
            // so renaming either in BleMidiManager fails only at run time.
            ReflectionHelpers.setField(mgr, "bleMidiCentralProvider", central);
            ReflectionHelpers.callInstanceMethod(mgr, "initListeners");
            return central;
        }

        @Override
        public void startScanDevice(int scanPeriod) {
            calls.add("scan " + scanPeriod);
        }

        @Override
        public void connect(String deviceAddress) {
            calls.add("connect " + deviceAddress);
        }

        @Override
        public void disconnect(jp.kshoji.blemidi.d.a_2 inputDevice, jp.kshoji.blemidi.d.b outputDevice,
                boolean reconnect) {
            // Only the reconnect flag is logged; the two devices are not.
            calls.add("disconnect " + reconnect);
        }

        @Override
        public void tryReconnect(String deviceAddress) {
            calls.add("tryReconnect " + deviceAddress);
        }

        @Override
        public void setOnMidiDeviceAttachedListener(jp.kshoji.blemidi.e.d listener) {
            attached = listener;
        }

        @Override
        public void setOnMidiDeviceDetachedListener(jp.kshoji.blemidi.e.e listener) {
            detached = listener;
        }

        @Override
        public void setOnBleMidiDataListener(jp.kshoji.blemidi.e.a_2 listener) {
            data = listener;
        }

        @Override
        public void setOnBleWriteErrorListener(jp.kshoji.blemidi.e.c listener) {
            writeError = listener;
        }
    }

    static class BleInput extends jp.kshoji.blemidi.d.a_2 {
        final String address;

        BleInput(String address) {
            this.address = address;
        }

        @Override
        public String getDeviceAddress() {
            // Returns the constructor's address, which a test can match against the addresses
            // BleCentral logs.
            return address;
        }
    }

    static class BleOutput extends jp.kshoji.blemidi.d.b {
        final String address;
        final List<String> sent = new ArrayList<>();

        BleOutput(String address) {
            this.address = address;
        }

        @Override
        public String getDeviceAddress() {
            return address;
        }

        @Override
        public void transferData(byte[] data) {
            // Unlike UsbOutput, each payload is logged as bare hex with no kind prefix.
            sent.add(hex(data));
        }
    }
}
