// Stand-in for the Sina Weibo SDK share result callback (com.sina.weibo.sdk.share), not served.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
