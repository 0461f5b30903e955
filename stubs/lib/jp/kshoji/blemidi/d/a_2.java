// Stand-in for the BLE-MIDI input device of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.d.a_2, shipped with obfuscated names), not served. Only a connected device
// would make one; none connects here.
package jp.kshoji.blemidi.d;

public abstract class a_2 {
    public abstract String getDeviceAddress();
}
