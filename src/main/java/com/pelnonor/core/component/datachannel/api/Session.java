/*
 * Authentication entry point. login sends a channel, user and token and reports the outcome
 * through the given AuthListener.
 */
package com.pelnonor.core.component.datachannel.api;

/**
 * 鉴权交互接口
 */
public interface Session {
    /**
     * 接收业务方发送给数据通道的鉴权数据
     */
    void login(String channelId, String userId, String token, AuthListener authListener);
    void quit();
}
