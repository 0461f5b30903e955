/*
 * Alarm entry that also carries a courseware loading state code.
 */
package com.pelnonor.core.net.stat.alarm;

import com.google.gson.annotations.SerializedName;

public class StateAlarm extends AlarmItem {
    /**
     * 课件加载的状态
     */
    @SerializedName("state")
    public int state;
}
