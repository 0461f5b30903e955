package com.pelnonor.pandalibrary.record;

/**
 * State of one recorded voice comment in a list: whether it is the one playing.
 */
public class RecordBean {

    private boolean playing;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
