/*
 * Walks the BLE manager through scan, connect, attach, detach and reconnect, and feeds BLE-MIDI
 * packets through it into MidiDevice events. A recording central installed on the manager captures
 * its outgoing calls and exposes the attach, detach, data and write-error callbacks, so the test
 * can drive the link. The manager's own listener logs attach, detach and raw data in order. The
 * connect type on the singleton changes only when input and output are both attached and falls
 * back once both are detached. Whether the saved address is kept and a reconnect is tried depends
 * on the flag passed with the drop.
 */
package com.soltevo.midicore;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.pelnonor.pandastudent.StandInRunner;
import com.soltevo.midicore.ble.BleMidiManager;
import com.soltevo.midicore.ble.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: the BLE manager's attach/detach/reconnect flow, and BLE-MIDI bytes from the keyboard
 * parsed by BleMidiParser into note and pedal events through MidiDevice.
 */
@RunWith(StandInRunner.class)
public class BleMidiManagerTest {
    /**
     * The keyboard address used for both channels, for the connect call and for the saved-address
     * checks.
     */
    private static final String ADDRESS = "C4:7A:22:10:0B:5E";

    private Application app;
    /**
     * Records the manager's callbacks in arrival order, so later checks can compare whole
     * sequences.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Logs raw packets as hex, so packets the parser later drops still appear here.
     */
    private final a.a_2 deviceListener = new a.a_2() {
        @Override
        public void onMidiData(byte[] data) {
            told.add("data " + MidiDevices.hex(data));
        }

        @Override
        public void onAttached() {
            told.add("attached");
        }

        @Override
        public void onDetached() {
            told.add("detached");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // BLE support and an enabled adapter are set first; without them init is not expected to
        // return true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void attachDetachAndReconnectOnceAfterSystemDisconnect() {
        MidiDevice midi = MidiDevice.getInstance();
        BleMidiManager ble = new BleMidiManager(app);
        // Constructing the manager makes it the instance getInstance returns.
        assertSame(ble, BleMidiManager.getInstance());
        ble.setMidiDevEventListener(deviceListener);
        midi.registerConnection(ble);
        // Before init there is no connection at index 0.
        assertNull(ble.getConnection(0));

        assertTrue(ble.init());
        // Installed after init; from here on, scan, connect and reconnect calls are recorded in
        // central.calls instead of reaching the radio.
        MidiDevices.BleCentral central = MidiDevices.BleCentral.install(ble, app);
        ble.startScan();
        ble.connect(ADDRESS);
        // The scan is recorded with the argument 10000.
        assertEquals(Arrays.asList("scan 10000", "connect " + ADDRESS), central.calls);

        // attached only when both channels are there
        MidiDevices.BleInput in = new MidiDevices.BleInput(ADDRESS);
        MidiDevices.BleOutput out = new MidiDevices.BleOutput(ADDRESS);
        central.attached.onMidiInputDeviceAttached(in);
        // With only the input attached the link is not yet connected and the connect type is
        // unchanged.
        assertFalse(ble.isConnected());
        assertEquals(1000, midi.getConnectType());
        central.attached.onMidiOutputDeviceAttached(out);
        assertTrue(ble.isConnected());
        assertEquals(1002, midi.getConnectType());
        // A full attach saves the address, which later drops use to decide on a reconnect.
        assertEquals(ADDRESS, jp.kshoji.blemidi.f.b.getSavedConnectedAddress(app));
        midi.sendMidi(MidiDevices.bytes(0x90, 0x3c, 0x40));
        // Bytes sent through the singleton reach the BLE output unchanged.
        assertEquals(Arrays.asList("90 3c 40"), out.sent);

        // the system drops the link: detached, and one reconnect to the saved keyboard
        central.detached.onMidiInputDeviceDetached(in, true);
        assertFalse(ble.isConnected());
        assertEquals(1002, midi.getConnectType());
        central.detached.onMidiOutputDeviceDetached(out, true);
        assertEquals(1000, midi.getConnectType());
        assertEquals(Arrays.asList("attached", "detached"), told);
        // A system drop, signalled by true on both detaches, ends with exactly one reconnect to
        // the saved address.
        assertEquals("tryReconnect " + ADDRESS, central.calls.get(central.calls.size() - 1));

        // it comes back; a later drop announced by the driver gets one reconnect again and keeps
        // the saved keyboard
        central.attached.onMidiInputDeviceAttached(in);
        central.attached.onMidiOutputDeviceAttached(out);
        assertEquals(1002, midi.getConnectType());
        central.calls.clear();
        central.detached.onMidiDeviceDisconnect(ADDRESS, true);
        central.detached.onMidiInputDeviceDetached(in, true);
        central.detached.onMidiOutputDeviceDetached(out, true);
        // A driver-announced disconnect is recorded with its flag, followed by a single reconnect,
        // and the saved address survives.
        assertEquals(Arrays.asList("disconnect true", "tryReconnect " + ADDRESS), central.calls);
        assertEquals(ADDRESS, jp.kshoji.blemidi.f.b.getSavedConnectedAddress(app));
        assertEquals(1000, midi.getConnectType());

        // the user disconnects: the saved keyboard is forgotten, no reconnect
        central.attached.onMidiInputDeviceAttached(in);
        central.attached.onMidiOutputDeviceAttached(out);
        assertEquals(1002, midi.getConnectType());
        central.calls.clear();
        ble.disconnect();
        // A user disconnect clears the saved address at once, before the detach callbacks arrive.
        assertNull(jp.kshoji.blemidi.f.b.getSavedConnectedAddress(app));
        central.detached.onMidiInputDeviceDetached(in, false);
        central.detached.onMidiOutputDeviceDetached(out, false);
        // Only the disconnect is recorded; with the address cleared and false on the detaches, no
        // reconnect follows.
        assertEquals(Arrays.asList("disconnect false"), central.calls);
        assertEquals(1000, midi.getConnectType());

        // a write error also disconnects for good
        central.attached.onMidiInputDeviceAttached(in);
        central.attached.onMidiOutputDeviceAttached(out);
        assertEquals(ADDRESS, jp.kshoji.blemidi.f.b.getSavedConnectedAddress(app));
        central.calls.clear();
        // A write error records a disconnect with false, and the saved address is cleared as with
        // a user disconnect.
        central.writeError.onWriteError();
        central.detached.onMidiInputDeviceDetached(in, true);
        central.detached.onMidiOutputDeviceDetached(out, true);
        assertEquals(Arrays.asList("disconnect false"), central.calls);
        assertNull(jp.kshoji.blemidi.f.b.getSavedConnectedAddress(app));
        // Four attach and detach pairs, one for each time the link came up in this test.
        assertEquals(Arrays.asList("attached", "detached", "attached", "detached", "attached", "detached",
                "attached", "detached"), told);

        // closed: the link and its connection are gone
        ble.close();
        // After close, getConnection again returns null, as before init.
        assertNull(ble.getConnection(0));
    }

    @Test
    public void bleBytesFromTheKeyboardBecomeNoteAndPedalEvents() {
        // Events from the singleton are collected to compare against the bytes fed in below.
        MidiDevice midi = MidiDevice.getInstance();
        MidiDevices.Events events = new MidiDevices.Events();
        midi.addMidiEventListener(events);
        BleMidiManager ble = new BleMidiManager(app);
        ble.setMidiDevEventListener(deviceListener);
        midi.registerConnection(ble);
        assertTrue(ble.init());
        MidiDevices.BleCentral central = MidiDevices.BleCentral.install(ble, app);
        MidiDevices.BleInput in = new MidiDevices.BleInput(ADDRESS);
        MidiDevices.BleOutput out = new MidiDevices.BleOutput(ADDRESS);
        central.attached.onMidiInputDeviceAttached(in);
        central.attached.onMidiOutputDeviceAttached(out);
        try {
            // The first event after a full attach is DEV_CONNECTED with no values.
            assertEquals(Arrays.asList(Constants.Event.DEV_CONNECTED + " []"), events.take());

            // Header 80 and timestamp 81 precede 90 3c 64, which becomes PRESS_KEY [60, 100, 0].
            central.data.onMidiData(in, MidiDevices.bytes(0x80, 0x81, 0x90, 0x3c, 0x64));
            // Pedal 40 with value 7f becomes PRESS_PEDAL [64, 127]; controller 07 produces no
            // event.
            central.data.onMidiData(in, MidiDevices.bytes(0x80, 0x82, 0xB0, 0x40, 0x7f, 0x80, 0x83, 0xB0, 0x07, 0x7f));
            // Status 93 is dropped by the parser and gives no event.
            central.data.onMidiData(in, MidiDevices.bytes(0x80, 0x84, 0x93, 0x3c, 0x40));
            // Note 3c with velocity 00 on status 91 becomes RELEASE_KEY [60, 1], the 1 matching
            // the status byte's low nibble.
            central.data.onMidiData(in, MidiDevices.bytes(0x80, 0x85, 0x91, 0x3c, 0x00, 0x80, 0x86, 0xB0, 0x40, 0x00));
            assertEquals(Arrays.asList(
                    Constants.Event.PRESS_KEY + " [60, 100, 0]",
                    Constants.Event.PRESS_PEDAL + " [64, 127]",
                    Constants.Event.RELEASE_KEY + " [60, 1]",
                    Constants.Event.RELEASE_PEDAL + " [64, 0]"), events.take());
            // the manager's own listener gets every packet as it came
            assertEquals("data 80 84 93 3c 40", told.get(3));
        } finally {
            // Detaching with false avoids a reconnect so the test ends disconnected.
            central.detached.onMidiInputDeviceDetached(in, false);
            central.detached.onMidiOutputDeviceDetached(out, false);
            midi.removeMidiEventListener(events);
        }
        assertEquals(1000, midi.getConnectType());
        // Both detaches produce a single DEV_DISCONNECT.
        assertEquals(Arrays.asList(Constants.Event.DEV_DISCONNECT + " []"), events.take());
    }
}
