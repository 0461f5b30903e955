/*
 * Separates the two timeout cases: outgoing connection setup and an incoming call left unanswered.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.constant;

public enum RTSTimeOutEvent {
    OUTGOING_TIMEOUT,  //与对方建联超时
    INCOMING_TIMEOUT,  //对方与服务器建联成功,但被叫方超时未响应
}
