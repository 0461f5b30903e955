// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: server recording states (the app
// names no state, and this stand-in never records).
package com.talkcloud.room.entity;

public enum TK_RECORD_STATE {
}
