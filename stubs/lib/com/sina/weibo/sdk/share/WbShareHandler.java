// Stand-in for the Sina Weibo SDK share handler (com.sina.weibo.sdk.share), not served. Without the
// Weibo app nothing is shared: a share started with shareMessage is reported as failed when the
// activity result comes back through doResultIntent, as a run without the app ends.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private boolean sharePending;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        sharePending = true;
    }

    /**
     * Results that do not follow a share are ignored.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (!sharePending || callback == null) {
            return;
        }
        sharePending = false;
        callback.onWbShareFail();
    }
}
