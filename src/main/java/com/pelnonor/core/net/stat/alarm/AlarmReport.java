/*
 * Base stat fields plus a list of alarm entries, typed by T, sent under "alarm".
 */
package com.pelnonor.core.net.stat.alarm;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.net.stat.BaseStat;

import java.util.List;

/**
 * 告警上报数据
 */
public class AlarmReport<T extends AlarmItem> extends BaseStat{

    @SerializedName("alarm")
    public List<T> data;
}
