// Stand-in for kshoji's USB-MIDI input device (jp.kshoji.driver.midi.device), not served. Only an
// attached device would make one; none attaches here.
package jp.kshoji.driver.midi.device;

import jp.kshoji.driver.midi.util.UsbMidiDriver;

public abstract class MidiInputDevice {

    /**
     * The driver whose onMidiData gets this device's input; null stops it.
     */
    public abstract void setMidiEventListener(UsbMidiDriver listener);

    public abstract void suspend();

    public abstract void resume();
}
