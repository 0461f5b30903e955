/*
 * Stat upload whose payload is under "stat". ChannelStatDetail holds one sample of channel
 * traffic, bitrate, CPU and user count figures. convert() turns a sample into a map that uses the
 * same short keys as the field annotations. toString() formats the same figures as one log line.
 */
package com.pelnonor.core.net.stat.media;

import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.net.stat.BaseStat;

import java.util.HashMap;
import java.util.Map;

public class ChannelStat extends BaseStat {

    /**
     * Declared as Object so any payload can be set. Gson serializes it by its runtime type,
     * whether a map from convert() or a detail object.
     */
    @SerializedName("stat")
    public Object data;

    public static class ChannelStatDetail {

        /**
         * Static, so Gson does not serialize it; it only ends the toString line.
         */
        private static final String LINE_SEPARATOR = System.getProperty("line.separator");

        /**
         * 当前通话时间戳
         */
        @SerializedName("ts")
        public long timeStamp;


        /**
         * 总时长
         */
        @SerializedName("td")
        public long totalDuration;

        /**
         * 发送的总字节数
         */
        @SerializedName("tx")
        public long txBytes;

        /**
         * 接收的总字节数
         */
        @SerializedName("rx")
        public long rxBytes;

        /**
         * 发送总比特率
         */
        @SerializedName("txR")
        public int txKBitRate;

        /**
         * 接收总比特率
         */
        @SerializedName("rxR")
        public int rxKBitRate;

        /**
         * 发送音频比特率
         */
        @SerializedName("txAR")
        public long txAudioKBitRate;

        /**
         * 接收音频比特率
         */
        @SerializedName("rxAR")
        public long rxAudioKBitRate;

        /**
         * 发送视频比特率
         */
        @SerializedName("txVR")
        public long txVideoKBitRate;

        /**
         * 接收视频比特率
         */
        @SerializedName("rxVR")
        public long rxVideoKBitRate;

        /**
         * cpu应用程序使用率
         */
        @SerializedName("cpuAU")
        public double cpuAppUsage;

        /**
         * 处在同一个频道中的用户数
         */
        @SerializedName("userCount")
        public int userCount;

        /**
         * 教室总人数
         */
        @SerializedName("users")
        public int users;

        /**
         * cpu总使用率
         */
        @SerializedName("cpuTU")
        public double cpuTotalUsage;

        /**
         * Builds a new HashMap whose keys match each field's SerializedName, so the map and a
         * Gson-serialized ChannelStatDetail carry the same keys. Numbers are boxed, and the map's
         * key order is not defined.
         */
        public Map<String, Object> convert() {
            Map<String, Object> r = new HashMap<>();
            r.put("ts", timeStamp);
            r.put("td", totalDuration);
            r.put("tx", txBytes);
            r.put("rx", rxBytes);
            r.put("txR", txKBitRate);
            r.put("rxR", rxKBitRate);
            r.put("txAR", txAudioKBitRate);
            r.put("rxAR", rxAudioKBitRate);
            r.put("txVR", txVideoKBitRate);
            r.put("rxVR", rxVideoKBitRate);
            r.put("cpuAU", cpuAppUsage);
            r.put("cpuTU", cpuTotalUsage);
            r.put("userCount", userCount);
            r.put("users", users);
            return r;
        }

        @Override
        public String toString() {
            // The timestamp is formatted in the device's time zone as yyyyMMddHHmmss. userCount is
            // not included. Each line ends with ";" and the platform line separator, so samples
            // can be appended to one text log.
            return "CS:" +
                    "time=" + DateFormat.format("yyyyMMddHHmmss", timeStamp) +
                    ",users=" + users +
                    ",td=" + totalDuration +
                    ",txB=" + txBytes +
                    ",rxB=" + rxBytes +
                    ",txKBR=" + txKBitRate +
                    ",rxKBR=" + rxKBitRate +
                    ",txAKBR=" + txAudioKBitRate +
                    ",rxAKBR=" + rxAudioKBitRate +
                    ",txVKBR=" + txVideoKBitRate +
                    ",rxVKBR=" + rxVideoKBitRate +
                    ",cpuAU=" + cpuAppUsage +
                    ",cpuTU=" + cpuTotalUsage +
                    ";" + LINE_SEPARATOR;
        }
    }
}
