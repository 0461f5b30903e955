// Stand-in for the MIDI connection library's JSON note parser (com.midikit.midi.connection.parser),
// not served. The app carries the same parser as com.c.a.a.a.MidiJsonUtils, so this hands on to it:
// each JSON entry {isOn, pitch, velocity, timestamp, probability} becomes one note message.
package com.midikit.midi.connection.parser;

import com.c.a.a.a.MidiJsonUtils;

import java.util.List;

public class AudioMidiParser {

    private AudioMidiParser() {
    }

    public static void sendJsonList(List<String> jsonList, MidiMessageCallback callback) {
        MidiJsonUtils.sendJsonList(jsonList, callback);
    }

    public static void sendJsonBatch(List<String> jsonBatch, MidiMessageCallback callback) {
        MidiJsonUtils.sendJsonBatch(jsonBatch, callback);
    }

    /**
     * onMessage(byte[] data, long timeStamp, long probability), from MidiJsonUtils.
     */
    public abstract static class MidiMessageCallback extends MidiJsonUtils.MidiMessageCallback {
    }
}
