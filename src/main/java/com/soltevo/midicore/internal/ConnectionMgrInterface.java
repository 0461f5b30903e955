package com.soltevo.midicore.internal;

import com.c.a.a.MidiDevice;

/**
 * A connection manager as MidiDevice.registerConnection takes it: open, close, suspend, resume
 * and the event listeners come from the MIDI connection library's manager type.
 */
public interface ConnectionMgrInterface extends MidiDevice {

    @Override
    Connection getConnection(int index);

    void clearEventListeners();
}
