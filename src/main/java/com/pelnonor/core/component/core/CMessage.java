/*
 * Unit passed between components: it names the target component, a numeric service, a message id
 * and a string-keyed parameter map. MessageDispatcher sends the service as the call's action name.
 * MessageType maps the numeric codes used for services and handler registration back to constants.
 */
package com.pelnonor.core.component.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息，是跨端、跨组件之间聊天的基本单元。
 *
 */
public class CMessage {

    /**
     * 消息类型定义，增加消息需要再这里定义
     */
    public static enum MessageType {
        /**
         * Returned by valueOf for any value that no constant carries.
         */
        UNKNOWN(-1),

        // 用户消息
        PEER_USER_JOIN(10),
        PEER_USER_LEAVE(11),
        PEER_USER_SYNCING(12),
        PEER_USER_SYNC_COMPLETE(13),

        REMOTE_USER_SYNC_REQ(14),
        REMOTE_USER_SYNC_REQ_COMPLETED(15),

        LOCAL_SYNC_START(16),
        LOCAL_SYNC_REQ(17),
        LOCAL_SYNC_COMPLETE(18),

        LOCAL_SYNC_TIMEOUT(19),

        // 业务消息
        SYNC_STAFF_DOODLE(20),
        SYNC_STAFF_IMAGES_FROM_SERVER(21),
        SYNC_STAFF_IMAGES(22),
        STAFF_PAGE_CHANGED(23),
        RING(24),
        LIKE(25),

        // 网络状态消息
        SYNC_NETWORK_STATE(26),

        // 切换视频模式
        SWITCH_VIDEO_MODE(27),

        // 同步麦克风状态：开、关、使用中、占用中
        SYNC_MIC_STATE(28),

        // 同步摄像头状态
        CAMERA_STATE(29),

        // 移除可视标签
        LABEL_DEL(30),

        // 远端消息
        REMOTE(100),
        REMOTE_LIST(101),

        // 良性错误/警告
        WARNING(199),

        // 非良性错误/消息
        ERROR(200),

        // 组件核心通用消息
        CORE(999),

        // 预留给自定义消息
        MAX_MESSAGE(999);


        private int value;

        private MessageType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Scans in declaration order, so a value shared by two constants resolves to the earlier
         * one: 999 yields CORE, never MAX_MESSAGE.
         */
        public static MessageType valueOf(int value) {
            MessageType[] types = MessageType.values();
            for (MessageType type : types) {
                if (type.value() == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * getParams hands out this map itself, so changes made through that reference change the
     * message.
     */
    private final Map<String, Object> params = new HashMap<String, Object>();
    private int service;
    private String messageId;
    private String componentId;

    public CMessage(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentId() {
        return this.componentId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getService() {
        return service;
    }

    public void addParam(String key, Object param) {
        params.put(key, param);
    }

    /**
     * Copies entries one by one; a later value for an existing key replaces the earlier one, and a
     * null map adds nothing.
     */
    public void addParams(Map<String, Object> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                addParam(key, params.get(key));
            }
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Falls back to defaultValue when the key is absent or its value is null.
     */
    public <T> T getParamItem(String key, T defaultValue) {
        Object item = getParamItem(key);
        return item == null ? defaultValue : (T) item;
    }

    /**
     * The cast to T is unchecked under erasure, so a mismatched type surfaces as a
     * ClassCastException at the caller's assignment, not inside this try.
     */
    public <T> T getParamItem(String key) {
        try {
            return (T) params.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断指定的类型值是否在消息类型范围内
     */
    public static boolean isMessage(int type) {
        // The range excludes UNKNOWN's -1 and includes 999, so isMessage(0) is true and
        // isMessage(1000) is false.
        return type > MessageType.UNKNOWN.value && type <= MessageType.MAX_MESSAGE.value;
    }
}
