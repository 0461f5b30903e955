// Stand-in for the TalkCloud room SDK (com.talkcloud.media.entity), not served: video states.
package com.talkcloud.media.entity;

public enum TK_VIDEO_STATE {
    TK_VIDEO_STATE_FROZEN
}
