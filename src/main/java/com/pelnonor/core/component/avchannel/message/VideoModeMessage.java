/*
 * A stored component message of type 1002 that carries one mode byte. It is created only through
 * build, with isSync passed through unchanged, and getType returns the class as a reflective Type.
 */
package com.pelnonor.core.component.avchannel.message;

import com.pelnonor.core.component.core.ComponentMessage;

import java.lang.reflect.Type;

/**
 * 切换视频模式（1002，回执 2002）。videoMode is the VideoMode index: 0 all, 1 only student,
 * 2 only teacher.
 */
public class VideoModeMessage extends ComponentMessage {

    public byte videoMode;

    private VideoModeMessage(byte videoMode, boolean isSync) {
        super(1002, STORAGE_TYPE_STORED, isSync);
        this.videoMode = videoMode;
    }

    public static VideoModeMessage build(byte videoMode, boolean isSync) {
        return new VideoModeMessage(videoMode, isSync);
    }

    public static Type getType() {
        return VideoModeMessage.class;
    }
}
