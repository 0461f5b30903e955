// Stand-in for kshoji's USB-MIDI driver (jp.kshoji.driver.midi.util), not served. A plain device
// stand-in: no USB-MIDI device is attached to this machine, so open() finds none and no callback
// is ever made.
package jp.kshoji.driver.midi.util;

import android.content.Context;

import jp.kshoji.driver.midi.device.MidiInputDevice;
import jp.kshoji.driver.midi.device.MidiOutputDevice;

public abstract class UsbMidiDriver {

    public UsbMidiDriver(Context context) {
    }

    public abstract void onMidiInputDeviceAttached(MidiInputDevice device);

    public abstract void onMidiInputDeviceDetached(MidiInputDevice device);

    public abstract void onMidiOutputDeviceAttached(MidiOutputDevice device);

    public abstract void onMidiOutputDeviceDetached(MidiOutputDevice device);

    /**
     * Raw MIDI bytes from an input device on the given cable.
     */
    public abstract void onMidiData(MidiInputDevice device, int cable, byte[] data);

    public void open() {
    }

    public void close() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
