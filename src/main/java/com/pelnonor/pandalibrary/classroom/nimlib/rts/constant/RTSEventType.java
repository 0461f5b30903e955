/*
 * Lists real-time session event kinds: answer outcomes from the callee and from its other online
 * clients, peer hang-up, control notifications and account-id mapping notices, with UNDEFINE as
 * the invalid value.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.constant;

public enum RTSEventType {
    UNDEFINE,                       //无效值

    /**
     * 呼叫状态
     */
    //对端同意了
    CALLEE_ACK_AGREE,
    //对端拒绝了
    CALLEE_ACK_REJECT,
    //对端忙
    CALLEE_ACK_BUSY,

    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    CALLEE_ONLINE_CLIENT_ACK_REJECT,

    //对方已经挂断
    PEER_HANG_UP,

    /**
     * 通道通知
     */
    CONTROL_NOTIFICATION,

    /**
     * 用户id与account通知
     */
    NOTIFY_ACCOUNT_ID_MAPPING
}
