/*
 * Receives the no-network broadcast, reports the delivery to the analytics push helper, then shows
 * a fixed message as a long toast.
 */
package com.pelnonor.pandalibrary.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.pelnonor.core.util.ToastUtils;

public class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        ToastUtils.showLong("网络连接失败，请检查您的网络");
    }
}
