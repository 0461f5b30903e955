/*
 * Common fields sent with every stat upload, serialized by Gson under short keys. Subclasses add
 * the payload field.
 */
package com.pelnonor.core.net.stat;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public abstract class BaseStat {

    /**
     * Static fields are skipped by Gson, so PLATFORM and VERSION never appear in the JSON; callers
     * copy them into platform and ver.
     */
    public static final String PLATFORM = "android";

    public static final String VERSION = "1.0.1";

    /**
     * 版本号，目前1.0.1
     */
    @SerializedName("v")
    public String ver;

    /**
     * 平台
     */
    @SerializedName("pf")
    public String platform;

    /**
     * 角色Student,Teacher
     */
    @SerializedName("r")
    public String role;

    /**
     * 视频研讨id
     */
    @SerializedName("sid")
    public String roomId;

    /**
     * 用户id
     */
    @SerializedName("uid")
    public String uid;

    /**
     * 系统版本号
     */
    @SerializedName("ov")
    public String sysVer;

    /**
     * 设备厂商
     */
    @SerializedName("fac")
    public String manufacture;

    /**
     * 客户端版本号
     */
    @SerializedName("av")
    public String appVer;

    /**
     * 直播平台的数据
     */
    @SerializedName("rts")
    public Map<String, Object> rtsParams;

    /**
     * 课件加载相关的统计数据
     */
    @SerializedName("sinfo")
    public Map<String, Object> infoParams;

    //网络类型
    @SerializedName("nt")
    public String network;

    //数据环境
    @SerializedName("dev")
    public String development;


    /**
     * 开始的时间戳
     */
    @SerializedName("startTime")
    public long startTime;

    /**
     * 结束的时间戳
     */
    @SerializedName("endTime")
    public long endTime;

    /**
     * 渠道号
     */
    @SerializedName("chn")
    public String appChannel;
}
