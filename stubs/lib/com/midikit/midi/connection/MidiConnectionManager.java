// Stand-in for the MIDI connection library's manager type (com.midikit.midi.connection), not
// served. An interface, so the hub can test a manager with instanceof against the app's own
// managers. The app's own twin is com.c.a.a.MidiDevice / BaseMidiDevice.
package com.midikit.midi.connection;

public interface MidiConnectionManager {
    void open();

    void close();

    void suspend();

    void resume();

    void addMidiEventListener(ConnectionEventListener listener);

    void removeMidiEventListener(ConnectionEventListener listener);
}
