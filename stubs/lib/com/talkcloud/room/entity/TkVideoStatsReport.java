// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: video stats with the fields the app
// reads (the SDK spells the frame size "farme").
package com.talkcloud.room.entity;

public class TkVideoStatsReport {
    public long bitsPerSecond;
    public long frameRate;
    public long farmeWidth;
    public long farmeHeight;
    public int currentDelay;
    public int packetsLost;
}
