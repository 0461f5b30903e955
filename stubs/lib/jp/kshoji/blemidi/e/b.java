// Stand-in for the BLE-MIDI device event listener of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.e.b, shipped with obfuscated names), not served. The app only passes it on,
// so no callback is declared.
package jp.kshoji.blemidi.e;

public interface b {
}
