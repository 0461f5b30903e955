/*
 * Reads app version and channel from stored preferences, defaulting to an empty string, and
 * derives an app id from the build flavor.
 */
package com.pelnonor.core.net.app;

import android.content.Context;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.util.UserDataPrefs;

public class AppInfo {

    public static String getAppVer(Context context) {
        return (String) UserDataPrefs.get(context, "app_version", "");
    }

    public static String getAppChannel(Context context) {
        return (String) UserDataPrefs.get(context, "app_channel", "");
    }

    public static String getAppId() {
        // Flavor "master" maps to "panda_product"; any other flavor, for example "dev", gives
        // "panda_dev".
        if (BaseApplication.getContext().getFlavor().equals("master")) {
            return "panda_product";
        } else {
            return "panda_" + BaseApplication.getContext().getFlavor();
        }
    }
}
