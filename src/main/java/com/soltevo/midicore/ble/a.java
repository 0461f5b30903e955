package com.soltevo.midicore.ble;

/**
 * Listeners of the BLE MIDI connection.
 */
public final class a {

    private a() {
    }

    /**
     * Told by BleMidiManager when both channels of a device are attached, when both are gone, and
     * of every packet the device sends (raw BLE-MIDI bytes, before parsing).
     */
    public interface a_2 {
        void onMidiData(byte[] data);

        void onAttached();

        void onDetached();
    }
}
