// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: capture size and frame rate.
package com.talkcloud.room.entity;

public class VideoProfile {

    private int width;
    private int height;
    private int maxfps;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxfps(int maxfps) {
        this.maxfps = maxfps;
    }
}
