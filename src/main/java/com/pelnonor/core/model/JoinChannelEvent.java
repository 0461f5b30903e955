package com.pelnonor.core.model;

/**
 * EventBus event: the AV channel was joined. channelType is 1 Agora, 2 TalkCloud, 3 TRTC. It is
 * the ChannelEvent the classroom listens for (the channel in use now, and the room-setting poll).
 */
public class JoinChannelEvent extends ChannelEvent {

    public JoinChannelEvent(int channelType) {
        super(channelType);
    }
}
