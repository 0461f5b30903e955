// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: audio stats with the fields the app reads.
package com.talkcloud.room.entity;

public class TkAudioStatsReport {
    public int currentDelay;
    public int packetsLost;
}
