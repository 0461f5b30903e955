// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: remote video stream types.
package com.talkcloud.room.entity;

public enum TK_VIDEO_STREAM_TYPE {
    TK_VIDEO_STREAM_BIG,
    TK_VIDEO_STREAM_SMALL
}
