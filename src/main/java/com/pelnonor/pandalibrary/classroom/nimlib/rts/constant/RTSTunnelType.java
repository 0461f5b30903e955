/*
 * Maps tunnel kinds to byte codes: 0 for audio and 1 for data.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.constant;

public enum RTSTunnelType {
    AUDIO(0),
    DATA(1);

    private byte value;

    RTSTunnelType(byte value) {
        this.value = value;
    }

    RTSTunnelType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return this.value;
    }

    /**
     * Scans values for a matching code. An unknown byte, for example 5, falls back to DATA rather
     * than failing.
     */
    public static RTSTunnelType typeOfValue(byte value) {
        for (RTSTunnelType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return DATA;
    }
}
