/*
 * Static accessors for build facts, the install channel and the app's version name. getAndroidId
 * and getDeviceId each build a DeviceUuidFactory over the application context. Both therefore read
 * the ids that class caches in static fields, and both turn any exception into an empty string.
 * The channel getters read values stored in the package through WalleChannelReader and fall back
 * to fixed defaults when nothing is stored.
 */
package com.pelnonor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.logging.core.Logger;
import com.meituan.android.walle.WalleChannelReader;
import com.pelnonor.core.base.BaseApplication;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "" if building the factory throws; otherwise it returns the cached id, which the
     * factory fills on first use.
     */
    public static String getAndroidId() {
        String androidId = null;
        try {
            androidId = new DeviceUuidFactory(BaseApplication.getContext()).getAndroidId();
        } catch (Exception e) {
            Logger.tag("DeviceUtils").log("MTMTMT getAndroidId->%s", e.getLocalizedMessage());
            androidId = "";
        }
        return androidId;
    }

    public static String getDeviceId() {
        String imei = null;
        try {
            imei = new DeviceUuidFactory(BaseApplication.getContext()).getDeviceId();
        } catch (Exception e) {
            Logger.tag("DeviceUtils").log("MTMTMT getDeviceId->%s", e.getLocalizedMessage());
            imei = "";
        }
        return imei;
    }

    public static String getChannelId() {
        // A null or empty result falls back to the fixed id below, so callers never get null.
        String cid = WalleChannelReader.get(BaseApplication.getContext(), "id");
        if (cid == null || cid.isEmpty()) {
            cid = "1272";
        }
        return cid;
    }

    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(BaseApplication.getContext());
        if (channel == null || channel.isEmpty()) {
            channel = "examplevendor";
        }
        return channel;
    }

    public static String getBluetoothName() {
        // Settings.Secure.getString returns null when the setting is absent, and that null is
        // passed on with no fallback.
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), "bluetooth_name");
    }

    public static String getManufacturer() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacturer;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Only NameNotFoundException is caught, leaving "". pi.versionName itself may be null
            // when the package declares no version name.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
}
