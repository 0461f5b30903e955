// Stand-in for the TalkCloud room SDK (com.talkcloud.media.entity), not served: audio states (the app names none).
package com.talkcloud.media.entity;

public enum TK_AUDIO_STATE {
}
