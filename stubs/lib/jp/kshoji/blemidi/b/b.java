// Stand-in for the BLE-MIDI central provider of kshoji's BLE-MIDI driver fork
// (jp.kshoji.blemidi.b.b, shipped with obfuscated names), not served. A plain device stand-in:
// there is no BLE-MIDI device on this machine, so scans find nothing and no device ever attaches;
// the listeners are kept but never called.
package jp.kshoji.blemidi.b;

import android.content.Context;

public class b {
    private jp.kshoji.blemidi.e.d attachedListener;
    private jp.kshoji.blemidi.e.e detachedListener;
    private jp.kshoji.blemidi.e.a_2 dataListener;
    private jp.kshoji.blemidi.e.c writeErrorListener;
    private jp.kshoji.blemidi.e.b deviceEventListener;

    public b(Context context) {
    }

    /**
     * Scans for the given period in ms; nothing is found here.
     */
    public void startScanDevice(int scanPeriod) {
    }

    public void stopScanDevice() {
    }

    public void connect(String deviceAddress) {
    }

    public void disconnect(jp.kshoji.blemidi.d.a_2 inputDevice, jp.kshoji.blemidi.d.b outputDevice,
            boolean reconnect) {
    }

    public void tryReconnect(String deviceAddress) {
    }

    public void terminate() {
    }

    public void setOnMidiDeviceAttachedListener(jp.kshoji.blemidi.e.d listener) {
        this.attachedListener = listener;
    }

    public void setOnMidiDeviceDetachedListener(jp.kshoji.blemidi.e.e listener) {
        this.detachedListener = listener;
    }

    public void setOnBleMidiDataListener(jp.kshoji.blemidi.e.a_2 listener) {
        this.dataListener = listener;
    }

    public void setOnBleWriteErrorListener(jp.kshoji.blemidi.e.c listener) {
        this.writeErrorListener = listener;
    }

    public void setOnBleMidiDeviceEventListener(jp.kshoji.blemidi.e.b listener) {
        this.deviceEventListener = listener;
    }
}
