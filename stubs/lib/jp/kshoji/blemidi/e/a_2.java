// Stand-in for the BLE-MIDI data listener of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.e.a_2, shipped with obfuscated names), not served.
package jp.kshoji.blemidi.e;

public interface a_2 {
    void onMidiData(jp.kshoji.blemidi.d.a_2 midiInputDevice, byte[] data);
}
