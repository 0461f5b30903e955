// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: local video mirror modes.
package com.talkcloud.room.entity;

public enum TKVideoMirrorMode {
    TKVideoMirrorModeAuto
}
