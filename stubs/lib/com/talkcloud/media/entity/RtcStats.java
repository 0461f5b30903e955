// Stand-in for the TalkCloud room SDK (com.talkcloud.media.entity), not served: room-wide RTC stats with the fields
// the app reads.
package com.talkcloud.media.entity;

public class RtcStats {
    public long duration;
    public long outBytes;
    public long inBytes;
    public long outAudioBitRate;
    public long inAudioBitRate;
    public long outVideoBitRate;
    public long inVideoBitRate;
    public int outNetQuality;
    public int inNetQuality;
    public float outVideoPacketLostRate;
    public float inVideoPacketLostRate;
}
