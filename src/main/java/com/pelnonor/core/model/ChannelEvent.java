package com.pelnonor.core.model;

/**
 * EventBus event: the AV channel the class should use now (1 Agora, 2 TalkCloud, 3 TRTC).
 */
public class ChannelEvent {

    private final int currentChannel;

    public ChannelEvent(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    @Override
    public String toString() {
        return "ChannelEvent{currentChannel=" + currentChannel + '}';
    }
}
