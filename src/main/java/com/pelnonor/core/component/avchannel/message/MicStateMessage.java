/*
 * A stored component message of type 3005 that carries one state byte. It is created only through
 * build, and getType returns the class as a reflective Type.
 */
package com.pelnonor.core.component.avchannel.message;

import com.pelnonor.core.component.core.ComponentMessage;

import java.lang.reflect.Type;

/**
 * 同步麦克风状态（3005，无回执）。micState 1 on, 0 muted.
 */
public class MicStateMessage extends ComponentMessage {

    public byte micState;

    private MicStateMessage(byte micState, boolean isSync) {
        super(3005, STORAGE_TYPE_STORED, isSync);
        this.micState = micState;
    }

    public static MicStateMessage build(byte micState, boolean isSync) {
        return new MicStateMessage(micState, isSync);
    }

    public static Type getType() {
        return MicStateMessage.class;
    }
}
