/*
 * A single MIDI link that can be validated, paused, resumed and sent raw bytes.
 */
package com.c.a.a;

public interface MidiConnection {

    boolean isValidated ( );

    void sendMsg ( byte[] msg );

    void suspend ( );

    void resume ( );

    int getType ( );
}
