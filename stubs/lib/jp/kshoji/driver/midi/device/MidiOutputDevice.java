// Stand-in for kshoji's USB-MIDI output device (jp.kshoji.driver.midi.device), not served. Only an
// attached device would make one; none attaches here.
package jp.kshoji.driver.midi.device;

import android.hardware.usb.UsbDevice;

public abstract class MidiOutputDevice {
    public final UsbDevice usbDevice;

    protected MidiOutputDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public abstract void suspend();

    public abstract void resume();

    public abstract void sendMidiSystemExclusive(int cable, byte[] systemExclusive);

    public abstract void sendMidiSystemCommonMessage(int cable, byte[] bytes);
}
