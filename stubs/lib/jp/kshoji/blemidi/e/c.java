// Stand-in for the BLE-MIDI write error listener of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.e.c, shipped with obfuscated names), not served.
package jp.kshoji.blemidi.e;

public interface c {
    void onWriteError();
}
