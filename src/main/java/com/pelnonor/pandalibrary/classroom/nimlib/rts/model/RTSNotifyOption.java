/*
 * Holds push-notification settings as public mutable fields that callers change directly after
 * construction.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import java.io.Serializable;

public class RTSNotifyOption implements Serializable {
    public boolean apnsInuse;               // 是否需要推送
    public boolean apnsBadge;               // 推送是否需要角标
    public boolean apnsWithPrefix;          // 推送文案是否需要前缀
    public String apnsContent;              // 推送的具体文案
    public String extendMessage;            // 附加信息
    public String apnsPayload;              // 自定义字段
    public String apnsSound;                // 声音推送
    public boolean forceKeepCalling;        // 强制不取消通知

    /**
     * The defaults turn on push, badge, prefix and forceKeepCalling. Content, extra message,
     * payload and sound stay null until a caller assigns them.
     */
    public RTSNotifyOption() {
        super();
        apnsInuse = true;                  //默认推送提示
        apnsBadge = true;                  //默认推送角标
        apnsWithPrefix = true;             //默认推送前缀
        apnsContent = null;
        extendMessage = null;
        apnsPayload = null;
        apnsSound = null;
        forceKeepCalling = true;
    }
}
