// Stand-in for the BLE-MIDI output device of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.d.b, shipped with obfuscated names), not served. Only a connected device
// would make one; none connects here.
package jp.kshoji.blemidi.d;

public abstract class b {
    public abstract String getDeviceAddress();

    public abstract void transferData(byte[] data);
}
