package com.soltevo.midicore.internal;

import com.c.a.a.MidiConnection;

/**
 * One link of a connection manager (suspend, resume, sendMsg, isValidated, getType). It is the
 * connection type of the MIDI connection library, so MidiDevice takes these links as they are.
 */
public interface Connection extends MidiConnection {
}
