/*
 * A device that opens, closes and exposes its connections by index, from 0 up to
 * getConnectionCount.
 */
package com.c.a.a;

import com.midikit.midi.connection.MidiConnectionManager;

public interface MidiDevice extends MidiConnectionManager {
    void open();
    void close();

    int getConnectionCount();
    MidiConnection getConnection(int index);
}
