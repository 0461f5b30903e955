/*
 * Callbacks that each receive the device and connection involved. They cover byte data, two kinds
 * of string-list data, and attach and detach.
 */
package com.c.a.a;

import java.util.List;

public interface MidiEventListener {

    void onMidiData ( BaseMidiDevice dev, MidiConnection conn, byte[] data );
    void onAudioMidiData ( BaseMidiDevice dev, MidiConnection conn, List<String> strs );
    void onRawMidiData ( BaseMidiDevice dev, MidiConnection conn, List<String> strs );

    void onAttached ( BaseMidiDevice dev, MidiConnection mConnection );

    void onDetached ( BaseMidiDevice dev, MidiConnection mConnection );
}
