// Stand-in for the BLE-MIDI device attached listener of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.e.d, shipped with obfuscated names), not served.
package jp.kshoji.blemidi.e;

public interface d {
    void onMidiInputDeviceAttached(jp.kshoji.blemidi.d.a_2 midiInputDevice);

    void onMidiOutputDeviceAttached(jp.kshoji.blemidi.d.b midiOutputDevice);
}
