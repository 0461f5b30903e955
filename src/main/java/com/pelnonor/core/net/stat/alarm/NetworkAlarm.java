/*
 * Alarm entry that also records average upstream and downstream data and a network state code.
 */
package com.pelnonor.core.net.stat.alarm;

import com.google.gson.annotations.SerializedName;

public class NetworkAlarm extends AlarmItem {
    /**
     * 当前网络状态的平均上行数据
     */
    @SerializedName("txAvg")
    public int txAvg;

    /**
     * 当前网络状态的平均下行数据
     */
    @SerializedName("rxAvg")
    public int rxAvg;

    /**
     * 当前的网络状态
     */
    @SerializedName("netstat")
    public int netstat;
}
