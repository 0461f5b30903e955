/*
 * Alarm entry that also carries the current delay and packet loss values.
 */
package com.pelnonor.core.net.stat.alarm;

import com.google.gson.annotations.SerializedName;

public class DelayLostAlarm extends AlarmItem {
    /**
     * 当前的时延
     */
    @SerializedName("delay")
    public long delay;

    /**
     * 当前的丢包率
     */
    @SerializedName("lost")
    public long lost;
}
