package com.pelnonor.pandalibrary.common.utils;

import android.content.Context;

import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.R;

/**
 * Short notices shown to the user.
 */
public class AlertUtils {

    /** Tells the user the device is offline. */
    public static void showNoNetworkTip(Context context) {
        ToastUtils.showError(context.getString(R.string.network_error));
    }
}
