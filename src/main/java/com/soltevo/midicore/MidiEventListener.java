package com.soltevo.midicore;

/**
 * Receives what the native midicore library reports through MidiDevice: device reports and
 * keys/pedals played ({@link Constants.Event} 1 to 17) and connection changes (100 to 103).
 */
public interface MidiEventListener {
    /**
     * @param event Constants.Event value
     * @param param event values, shared with the other listeners: PRESS_KEY {note, velocity,
     *              channel}, RELEASE_KEY {note, channel}, PRESS_PEDAL/RELEASE_PEDAL {pedal, value},
     *              the GET_* reports of one value {value}, the others {}
     */
    void onMidiEvent(int event, int[] param);
}
