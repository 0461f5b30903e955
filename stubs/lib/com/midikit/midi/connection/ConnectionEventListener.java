// Stand-in for the MIDI connection library's event listener (com.midikit.midi.connection), not
// served. The connection type is the app's own com.c.a.a.MidiConnection.
package com.midikit.midi.connection;

import com.c.a.a.MidiConnection;

import java.util.List;

public interface ConnectionEventListener {
    void onAttached(MidiConnectionManager connectionMgr, MidiConnection conn);

    void onDetached(MidiConnectionManager connectionMgr, MidiConnection conn);

    void onMidiData(MidiConnectionManager connectionMgr, MidiConnection conn, byte[] midiData);

    void onAudioMidiData(MidiConnectionManager connectionMgr, MidiConnection conn, List<String> audioMidiDataJson);

    void onRawMidiData(MidiConnectionManager connectionMgr, MidiConnection conn, List<String> rawMidiDataJson);
}
