/*
 * Stat upload whose payload is under "lv". SentMediaStat holds one sample of the sent bitrate and
 * frame rate, and convert() turns it into a map keyed like its annotations.
 */
package com.pelnonor.core.net.stat.media;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.net.stat.BaseStat;

import java.util.HashMap;
import java.util.Map;

public class LocalVideoStat extends BaseStat{

    @SerializedName("lv")
    public Object data;

    public static class SentMediaStat {
        /**
         * 当前通话时间戳
         */
        @SerializedName("ts")
        public long timeStamp;

        /**
         * 最后一秒发送数据包之间的发送比特率（Kbps)
         */
        @SerializedName("sb")
        public long sentBitrate;

        /**
         * 最后一秒发送视频帧率(fps)
         */
        @SerializedName("sf")
        public long sentFrameRate;

        /**
         * Each map key matches the field's SerializedName ("ts", "sb", "sf"), so the map
         * serializes to the same keys as the object.
         */
        public Map<String, Object> convert() {
            Map<String, Object> r = new HashMap<>();
            r.put("ts", timeStamp);
            r.put("sb", sentBitrate);
            r.put("sf", sentFrameRate);
            return r;
        }
    }
}
