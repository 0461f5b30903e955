package com.c.a.a;

public interface MidiDevice {
    void open();
    void close();

    /**
     * Connections are addressed by index from 0 to getConnectionCount() - 1.
     */
    int getConnectionCount();
    MidiConnection getConnection(int index);
}
