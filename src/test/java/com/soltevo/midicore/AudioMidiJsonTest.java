/*
 * Feeds audio-MIDI JSON entries into MidiDevice through a registered device and checks which note
 * bytes reach the audio MIDI parse listener. A minimal device subclass exposes the two protected
 * receive paths, one for parsed entries and one for raw batches. The listener is set on the
 * singleton before data arrives and is cleared afterwards, and entries sent without a listener are
 * dropped.
 */
package com.soltevo.midicore;

import android.content.Context;

import com.c.a.a.BaseMidiDevice;
import com.c.a.a.MidiConnection;
import com.midikit.midi.connection.parser.AudioMidiParser;
import com.pelnonor.pandastudent.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J18: notes a device hears as audio arrive as JSON entries; MidiDevice turns them into note
 * bytes (MidiJsonUtils) for its audio MIDI listener, whether or not the device is the active one.
 */
@RunWith(StandInRunner.class)
public class AudioMidiJsonTest {

    /** A device that reports what it hears as audio-MIDI JSON, and has no MIDI link of its own. */
    static class ListeningDevice extends BaseMidiDevice {
        /**
         * Takes the application context from the test environment.
         */
        ListeningDevice(Context context) {
            super(context);
        }

        /**
         * Left empty because the device has no link to open; it only relays strings handed to it.
         */
        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        /**
         * Reports no connections, so getConnection is never expected to return one.
         */
        @Override
        public int getConnectionCount() {
            return 0;
        }

        @Override
        public MidiConnection getConnection(int index) {
            return null;
        }

        void hear(List<String> notes) {
            // Passes null as the first argument and forwards the strings unchanged to the base
            // class's audio path.
            receiveAudioMidiData(null, notes);
        }

        void hearRaw(List<String> batch) {
            // Uses the raw batch path, which the test shows produces the same byte form as hear.
            receiveRawAudioMidiData(null, batch);
        }
    }

    @Test
    public void audioMidiJsonBecomesNoteOnBytes() {
        // A shared instance, so the listener set here must be removed in finally or it would
        // survive into later tests.
        MidiDevice midi = MidiDevice.getInstance();
        List<String> notes = new ArrayList<>();
        midi.setAudioMidiParseListener(new AudioMidiParser.MidiMessageCallback() {
            @Override
            public void onMessage(byte[] data, long timeStamp, long probability) {
                notes.add(MidiDevices.hex(data) + " @" + timeStamp + " p" + probability);
            }
        });
        ListeningDevice device = new ListeningDevice(RuntimeEnvironment.getApplication());
        // Registration is what routes the device's audio entries to the singleton's listener.
        midi.registerConnection(device);
        try {
            // Entries without a pitch, empty strings and text that is not JSON produce nothing;
            // only three of the six entries come out.
            device.hear(Arrays.asList(
                    "{\"isOn\":1,\"pitch\":60,\"velocity\":90,\"timestamp\":1200,\"probability\":0.8567}",
                    "{\"isOn\":0,\"pitch\":60,\"velocity\":90,\"timestamp\":1650,\"probability\":1}",
                    "{\"isOn\":1,\"velocity\":90,\"timestamp\":1700,\"probability\":1}",
                    "",
                    "not json",
                    "{\"isOn\":1,\"pitch\":64,\"velocity\":70,\"timestamp\":1800,\"probability\":0.5}"));
            // Pitch 60 becomes 3c and velocity 90 becomes 5a; isOn 0 writes velocity 00; the
            // status is 91 in every case; probability 0.8567 times 1000 gives p856.
            assertEquals(Arrays.asList("91 3c 5a @1200 p856", "91 3c 00 @1650 p1000", "91 40 46 @1800 p500"), notes);

            notes.clear();
            device.hearRaw(Arrays.asList("{\"isOn\":1,\"pitch\":21,\"velocity\":127,\"timestamp\":5,\"probability\":0.001}"));
            // Probability 0.001 times 1000 gives p1, and pitch 21 with velocity 127 becomes 15 7f.
            assertEquals(Arrays.asList("91 15 7f @5 p1"), notes);
        } finally {
            midi.setAudioMidiParseListener(null);
        }
        // without a listener the entries are dropped
        device.hear(Arrays.asList("{\"isOn\":1,\"pitch\":60,\"velocity\":90,\"timestamp\":1,\"probability\":1}"));
        // The list still holds only the raw-batch entry, since no listener was set when this last
        // entry was heard.
        assertEquals(1, notes.size());
    }
}
