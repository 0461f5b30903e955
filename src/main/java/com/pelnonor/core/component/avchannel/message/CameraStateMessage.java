/*
 * A stored component message of type 1004 that carries two state bytes. Instances come only from
 * build, because the constructor is private. isSync is passed through to ComponentMessage
 * unchanged, and getType returns the class as a reflective Type.
 */
package com.pelnonor.core.component.avchannel.message;

import com.pelnonor.core.component.core.ComponentMessage;

import java.lang.reflect.Type;

/**
 * 画笔/橡皮状态（1004，回执 2004）。The camera is hidden while either is 1.
 */
public class CameraStateMessage extends ComponentMessage {

    /**
     * Pen state, 1 open.
     */
    public byte cameraState;

    /**
     * Eraser state, 1 open.
     */
    public byte eraserState;

    private CameraStateMessage(byte cameraState, boolean isSync, byte eraserState) {
        super(1004, STORAGE_TYPE_STORED, isSync);
        this.cameraState = cameraState;
        this.eraserState = eraserState;
    }

    public static CameraStateMessage build(byte cameraState, boolean isSync, byte eraserState) {
        return new CameraStateMessage(cameraState, isSync, eraserState);
    }

    public static Type getType() {
        return CameraStateMessage.class;
    }
}
