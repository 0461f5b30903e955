package com.pelnonor.core.model;

/**
 * EventBus event: the AV channel was joined. channelType is 1 Agora, 2 TalkCloud, 3 TRTC.
 */
public class JoinChannelEvent {

    private final int channelType;

    public JoinChannelEvent(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelType() {
        return channelType;
    }
}
