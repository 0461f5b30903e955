// Stand-in for the Sina Weibo SDK share message (com.sina.weibo.sdk.api), not served.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
