/*
 * Stat upload whose payload is under "rv". ReceivedVideoStat holds one sample for a decoded remote
 * stream: bitrate, frame rates, delay, size, loss and freeze figures. convert() turns the sample
 * into a map under the same short keys as its annotations.
 */
package com.pelnonor.core.net.stat.media;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.net.stat.BaseStat;

import java.util.HashMap;
import java.util.Map;

public class RemoteVideoStat extends BaseStat{

    @SerializedName("rv")
    public Object data;

    /**
     * Does not extend BaseStat, so its int "uid" key belongs to this nested object and does not
     * clash with BaseStat's string uid.
     */
    public static class ReceivedVideoStat {

        /**
         * 当前通话时间戳
         */
        @SerializedName("ts")
        public long timeStamp;
        /**
         * 最后一秒远程用户的发送码流（Kbps)
         */
        @SerializedName("rb")
        public long receivedBitrate;
        /**
         * 最后一秒远程用户的发送帧率(fps)
         */
        @SerializedName("rf")
        public int receivedFrameRate;

        /**
         * 本地用户的时延(毫秒)
         */
        @SerializedName("delay")
        public int delay;
        /**
         * 视频流宽(像素)
         */
        @SerializedName("w")
        public int width;

        /**
         * 视频流高(像素)
         */
        @SerializedName("h")
        public int height;

        /**
         * 已解码的视频流的用户 ID
         */
        @SerializedName("uid")
        public int uid;

        /**
         * 视频流类型
         */
        @SerializedName("st")
        public int rxStreamType;

        /**
         * 视频解码器最后一秒输出帧率(fps)
         */
        @SerializedName("dof")
        public long decoderOutputFrameRate;

        /**
         * 视频渲染器最后一秒输出帧率(fps)
         */
        @SerializedName("rof")
        public int rendererOutputFrameRate;

        /**
         * 视频接收端到目前为止的视频丢包率(%)
         */
        @SerializedName("lr")
        public int packetLossRate;

        /**
         * 视频接收端到目前为止的视频卡顿总时长占比 (%)
         */
        @SerializedName("tft")
        public int totalFrozenTime;

        /**
         * 视频接收端到目前为止的视频卡顿率 (%)
         */
        @SerializedName("fr")
        public int frozenRate;

        /**
         * Puts all thirteen fields under their SerializedName keys, so the map and the object
         * serialize to the same JSON keys. The values are boxed, with int or long types kept.
         */
        public Map<String, Object> convert() {
            Map<String, Object> r = new HashMap<>();
            r.put("ts", timeStamp);
            r.put("rb", receivedBitrate);
            r.put("rf", receivedFrameRate);
            r.put("delay", delay);
            r.put("w", width);
            r.put("h", height);
            r.put("uid", uid);
            r.put("st", rxStreamType);
            r.put("dof", decoderOutputFrameRate);
            r.put("rof", rendererOutputFrameRate);
            r.put("lr", packetLossRate);
            r.put("tft", totalFrozenTime);
            r.put("fr", frozenRate);
            return r;
        }
    }
}
