/*
 * Registers a USB connection manager with MidiDevice, attaches one input and one output through
 * its driver, and checks each direction of traffic. Played bytes come back as listener events,
 * commands go out to the output as recorded MIDI, and setters are read back through query events
 * and getters. Pause, disconnect and a second keyboard are checked against the same link before
 * the finally block detaches it. The listener and auto-connect callback on the singleton are
 * removed at the end so they do not reach other tests.
 */
package com.soltevo.midicore;

import android.app.Application;

import com.pelnonor.pandastudent.StandInRunner;
import com.soltevo.midicore.internal.KshojUSBConnectionMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.kshoji.driver.midi.util.UsbMidiDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J15: a connection registered with MidiDevice is attached, its MIDI bytes reach the native engine
 * and come back as events; commands go out to the device; getters answer from what commands set.
 */
@RunWith(StandInRunner.class)
public class MidiDeviceTest {

    @Test
    public void registeredConnectionIsAttachedAndItsBytesComeBackAsEvents() {
        // The application context is taken from the test environment.
        Application app = RuntimeEnvironment.getApplication();
        MidiDevice midi = MidiDevice.getInstance();
        MidiDevices.Events events = new MidiDevices.Events();
        midi.addMidiEventListener(events);
        List<String> changes = new ArrayList<>();
        // Logs each auto-connect change as old type to new type, with none when no connection was
        // active before.
        midi.setAutoConnectListener((oldConn, newConn) -> changes.add((oldConn == null ? "none" : oldConn.getType())
                + " -> " + newConn.getType()));

        KshojUSBConnectionMgr usb = new KshojUSBConnectionMgr(app);
        midi.registerConnection(usb);
        // The driver is taken from the manager so the test can fire attach and detach callbacks on
        // it directly.
        UsbMidiDriver driver = MidiDevices.driverOf(usb);
        MidiDevices.UsbInput in = new MidiDevices.UsbInput();
        MidiDevices.UsbOutput out = new MidiDevices.UsbOutput(0x0A67);
        assertEquals(1000, midi.getConnectType());
        assertEquals(Constants.ConnectState.DISCONNECT, midi.getConnectState());
        // With nothing attached, the static info getter returns false.
        assertFalse(midi.getDevStaticInfo(new DeviceInfo.StaticInfo()));

        driver.onMidiInputDeviceAttached(in);
        driver.onMidiOutputDeviceAttached(out);
        try {
            // The connect type and state change only after both the input and the output are
            // attached.
            assertEquals(1001, midi.getConnectType());
            assertEquals(Constants.ConnectState.CONNECTED, midi.getConnectState());
            assertEquals(Arrays.asList("none -> 1001"), changes);
            assertEquals(Arrays.asList(Constants.Event.DEV_CONNECTED + " []"), events.take());

            // keys and pedals played on the keyboard come back as events; other controllers don't
            in.play(0x90, 60, 100);
            // A note-on with velocity 0 on status 91 becomes RELEASE_KEY [64, 1], the 1 matching
            // the status byte's low nibble.
            in.play(0x91, 64, 0);
            in.play(0x80, 60, 0);
            // Controllers 64 and 67 come out as pedal events, with 127 as a press and 0 as a
            // release; controller 7 produces no event.
            in.play(0xB0, 64, 127, 0xB0, 7, 100, 0xB0, 67, 0);
            assertEquals(Arrays.asList(
                    Constants.Event.PRESS_KEY + " [60, 100, 0]",
                    Constants.Event.RELEASE_KEY + " [64, 1]",
                    Constants.Event.RELEASE_KEY + " [60, 0]",
                    Constants.Event.PRESS_PEDAL + " [64, 127]",
                    Constants.Event.RELEASE_PEDAL + " [67, 0]"), events.take());

            // commands go out to the device as MIDI bytes
            midi.pressKey(60, 90, 1);
            midi.releaseKey(60, 1);
            midi.pressPedal(Constants.Pedal.RIGHT);
            // The sysex goes out whole on the sysex path, and the three short messages go out on
            // the common path.
            midi.sendMidiEx((byte) 0xF0, (byte) 0x00, (byte) 0x20, (byte) 0x2B, (byte) 0x69, (byte) 0x01, (byte) 0xF7);
            assertEquals(Arrays.asList("common 91 3c 5a", "common 81 3c 00", "common b0 40 7f",
                    "sysex f0 00 20 2b 69 01 f7"), out.sent);

            // queries are answered by events; getters answer from what the commands set
            midi.setAutoShutdownTime(Constants.AutoShutdownTime.ONE_HOUR);
            // Each query answers with an event carrying the value the matching setter stored.
            midi.queryDevAutoShotdownTime();
            midi.setSensibilityMode(Constants.SensibilityMode.HIGH);
            midi.querySensibilityMode();
            // The minimum pitch query answers 21 without any setter having been called.
            midi.queryDevMinPitch();
            assertEquals(Arrays.asList(Constants.Event.GET_DEV_AUTO_SHUTDOWN_TIME + " [2]",
                    Constants.Event.GET_SENSIBILITY_MODE + " [2]",
                    Constants.Event.GET_DEV_MIN_PITCH + " [21]"), events.take());
            assertEquals(Constants.AutoShutdownTime.ONE_HOUR, midi.getDevAutoShutdownTimeType());
            assertEquals(MidiDevice.SensibilityMode.HIGH, midi.getSensibilityMode());

            midi.setReverbType(2);
            midi.setReverbDepth(50);
            midi.switchGlobalEffect(false);
            DeviceInfo.EffectInfo effect = new DeviceInfo.EffectInfo();
            assertTrue(midi.getDevEffectInfo(effect));
            assertEquals(2, effect.reverbType);
            assertEquals(50, effect.reverbDepth);
            assertFalse(effect.globalEffect);

            midi.setToneVolume(Constants.PianoTone.LEFT, 80);
            // 200 does not fit in a signed byte, so the stored volume wraps.
            midi.setMidiVolume(200);
            DeviceInfo.DeviceVolumeInfo volume = new DeviceInfo.DeviceVolumeInfo();
            assertTrue(midi.getDevVolumeInfo(volume));
            assertEquals(80, volume.toneVolume[Constants.PianoTone.LEFT]);
            // every command parameter is cut to a signed byte on the way (200 -> -56)
            assertEquals(-56, volume.midiVolume);

            midi.setTone(Constants.PianoTone.RIGHT2, 5, 0, 41);
            midi.switchTone(Constants.PianoTone.RIGHT2, true);
            DeviceInfo.KeyboardInfo keyboard = new DeviceInfo.KeyboardInfo();
            assertTrue(midi.getDevKeyboardInfo(keyboard));
            // After setTone and switchTone on RIGHT2, the switch array reads true, true, false.
            assertArrayEquals(new boolean[]{true, true, false}, keyboard.toneSwitch);
            assertEquals(41, keyboard.program[Constants.PianoTone.RIGHT2]);

            midi.switchPianoSound(false);
            DeviceInfo.FeatureInfo feature = new DeviceInfo.FeatureInfo();
            assertTrue(midi.getDevFeatureInfo(feature));
            assertTrue(feature.hasSpeaker);
            assertFalse(feature.pianoSound);
            assertTrue(midi.hasSpeaker());
            DeviceInfo.StaticInfo device = new DeviceInfo.StaticInfo();
            assertTrue(midi.getDevStaticInfo(device));
            // Static info now succeeds and reports 88 keys; the tempo read below is 120.
            assertEquals(Constants.DeviceClass.TOP, device.deviceClass);
            assertEquals(88, device.keyCount);
            DeviceInfo.TemposInfo tempos = new DeviceInfo.TemposInfo();
            assertTrue(midi.getDevTemposInfo(tempos));
            assertEquals(120, tempos.tempo);

            midi.startAdjustLite();
            // The adjust state follows startAdjustLite and cancelAdjustLite directly.
            assertTrue(midi.getAdjustState());
            midi.cancelAdjustLite();
            assertFalse(midi.getAdjustState());

            // a paused keyboard reports nothing
            midi.setPauseState(true);
            assertTrue(midi.isPause());
            in.play(0x90, 62, 70);
            midi.setPauseState(false);
            // The note played while paused produces no event, even after the pause is lifted.
            assertEquals(Arrays.asList(), events.take());

            // disconnected from the engine the keyboard reports nothing until connected again
            midi.disconnect();
            assertEquals(Constants.ConnectState.DISCONNECT, midi.getConnectState());
            in.play(0x90, 62, 70);
            // The note played between disconnect and connect is lost; only the two state events
            // are reported.
            midi.connect();
            assertEquals(Constants.ConnectState.CONNECTED, midi.getConnectState());
            assertEquals(Arrays.asList(Constants.Event.DEV_DISCONNECT + " []",
                    Constants.Event.FINISH_CONNECT_DEVICE + " []"), events.take());

            // a second keyboard is told of but not adopted while one is active; its bytes are dropped
            MidiDevices.UsbInput in2 = new MidiDevices.UsbInput();
            MidiDevices.UsbOutput out2 = new MidiDevices.UsbOutput(0x0A67);
            driver.onMidiOutputDeviceAttached(out2);
            driver.onMidiInputDeviceAttached(in2);
            in2.play(0x90, 62, 70);
            midi.pressKey(62, 70, 0);
            // The second keyboard triggers the auto-connect callback with the same type on both
            // sides, but the first link stays active.
            assertEquals(Arrays.asList("none -> 1001", "1001 -> 1001"), changes);
            assertEquals(Arrays.asList(), events.take());
            // pressKey is not sent to the second output, so commands still go only to the first
            // keyboard.
            assertEquals(Arrays.asList(), out2.sent);
            driver.onMidiOutputDeviceDetached(out2);
            driver.onMidiInputDeviceDetached(in2);
            assertEquals(1001, midi.getConnectType());
        } finally {
            // Detaching in finally returns the singleton to its disconnected state even if an
            // assertion above failed.
            driver.onMidiOutputDeviceDetached(out);
            driver.onMidiInputDeviceDetached(in);
            midi.removeMidiEventListener(events);
            midi.setAutoConnectListener(null);
        }
        assertEquals(Arrays.asList(Constants.Event.DEV_DISCONNECT + " []"), events.take());
        assertEquals(1000, midi.getConnectType());
        assertEquals(Constants.ConnectState.DISCONNECT, midi.getConnectState());
        // Once detached, the effect getter returns false again, as static info did before attach.
        assertFalse(midi.getDevEffectInfo(new DeviceInfo.EffectInfo()));
    }
}
