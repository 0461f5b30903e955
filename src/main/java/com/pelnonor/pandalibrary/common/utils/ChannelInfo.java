/*
 * Resolves the channel name and id once, when the eagerly created singleton is built at class
 * load. It first passes the installed package file to c.a and takes the name and the "id" entry
 * from its result. If the package path or that result is null, it falls back to the
 * DEFAULT_CHANNEL and DEFAULT_CHANNEL_ID manifest meta-data.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnonor.pandalibrary.base.LibBaseApplication;

import java.io.File;

public class ChannelInfo {
    /**
     * Built during class initialisation, so LibBaseApplication's context must be available before
     * getInstance is first called.
     */
    private static final ChannelInfo INSTANCE = new ChannelInfo();

    private String channelName;
    private String channelId;

    private ChannelInfo() {
        Context context = (LibBaseApplication.getContext()).getApplicationContext();

        String sourceDir = getSourceDir(context);
        if (sourceDir != null) {
            com.meituan.android.walle.b info = com.meituan.android.walle.c.a(new File(sourceDir));
            if (info != null) {
                channelName = info.a();
                channelId = (String) info.b().get("id");
                // Once a result is found, the meta-data fallback is skipped.
                return;
            }
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            channelName = appInfo.metaData.getString("DEFAULT_CHANNEL");
            // The integer id becomes a string; a missing key reads as 0 and gives "0".
            channelId = appInfo.metaData.getInt("DEFAULT_CHANNEL_ID") + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fixed error values are stored when the package lookup fails.
            channelName = "channel_name_error";
            channelId = "0";
        }

    }

    public static ChannelInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the installed package path, or null when application info is missing or any
     * throwable is raised.
     */
    private static String getSourceDir(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo == null ?
                    null : applicationInfo.sourceDir;
        } catch (Throwable e) {
            //do nothing
        }
        return null;
    }

    /**
     * 渠道名称
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * 渠道id
     */
    public String getChannelId() {
        return channelId;
    }
}
