/*
 * One alarm entry: event, description, level and timestamp. The level uses the ALARM_LEVEL
 * constants below. Subclasses add fields for their kind of alarm.
 */
package com.pelnonor.core.net.stat.alarm;

import com.google.gson.annotations.SerializedName;

public class AlarmItem {

    /**
     * 事件名称
     */
    @SerializedName("evt")
    public String event;

    /**
     * 事件描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 事件等级
     */
    @SerializedName("level")
    public int level;

    /**
     * 时间戳
     */
    @SerializedName("ts")
    public long timeStamp;

    /**
     * 0 静默，1 提示用户，2 警告用户，3 错误，4 崩溃
     */
    public static final int ALARM_LEVEL_HIDE = 0,
            ALARM_LEVEL_TIPS = 1,
            ALARM_LEVEL_WARNING = 2,
            ALARM_LEVEL_ERROR = 3,
            ALARM_LEVEL_CRASH = 4;
}
