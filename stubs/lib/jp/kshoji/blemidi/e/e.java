// Stand-in for the BLE-MIDI device detached listener of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.e.e, shipped with obfuscated names), not served.
package jp.kshoji.blemidi.e;

public interface e {
    void onMidiInputDeviceDetached(jp.kshoji.blemidi.d.a_2 midiInputDevice, boolean isByDisconnect);

    void onMidiOutputDeviceDetached(jp.kshoji.blemidi.d.b midiOutputDevice, boolean isByDisconnect);

    void onMidiDeviceDisconnect(String deviceAddress, boolean isByDisconnect);
}
