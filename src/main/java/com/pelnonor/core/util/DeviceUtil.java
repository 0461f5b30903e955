/*
 * Logs a device and app summary under a given tag, and maps the app's video profile choice to a
 * room-SDK VideoProfile with fixed sizes and frame rate.
 */
package com.pelnonor.core.util;

import android.content.Context;
import android.os.Build;

import com.orhanobut.logger.Logger;
import com.talkcloud.room.entity.VideoProfile;
import com.pelnonor.core.component.avchannel.StatusController;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DeviceUtil {


    public static void printDeviceLog(String tag, Context context) {
        Logger.t(tag).d("网络类型:%s", NetworkUtils.getCurrentNetworkType(context));
        Logger.t(tag).d("平台类型:%s", "Android");
        Logger.t(tag).d("渠道编码:%s", UserDataPrefs.get(context, "app_channel", ""));
        Logger.t(tag).d("版本信息:%s", UserDataPrefs.get(context, "app_version", ""));
        Logger.t(tag).d("用户标识:%s", AppLogs.getUserId(context, false));
        Logger.t(tag).d("机型信息:%s", Build.MODEL);
        Logger.t(tag).d("系统版本:%s", Build.VERSION.RELEASE);
        Logger.t(tag).d("SDK版本:%d", Build.VERSION.SDK_INT);

        // Install and update times are always shown at the fixed GMT+08:00 offset, whatever the
        // device's own time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String appInstallTime = simpleDateFormat.format(AppTimeUtils.getAppInstallTime(context));
        Logger.t(tag).d("安装时间:%s", appInstallTime);
        String appUpdateTime = simpleDateFormat.format(AppTimeUtils.getAppUpdateTime(context));
        Logger.t(tag).d("更新时间:%s", appUpdateTime);
    }


    /**
     * Switching on a null profile throws NullPointerException, as any enum switch does.
     */
    public static VideoProfile getVideoTalkProfile(StatusController.VideoProfile videoProfile) {
        VideoProfile profile = new VideoProfile();
        // Every profile gets a maximum of 15 fps; only width and height differ.
        profile.setMaxfps(15);
        switch (videoProfile) {
            case videoProfile360P_480_360_15:
                profile.setHeight(360);
                profile.setWidth(480);
                break;

            case videoProfile480P:
                profile.setHeight(480);
                profile.setWidth(640);
                break;

            case videoProfile360P:
                profile.setHeight(360);
                profile.setWidth(640);
                break;
            // Any other value falls back to 640x480, the same as videoProfile480P.
            default:
                profile.setHeight(480);
                profile.setWidth(640);
                break;
        }

        return profile;
    }
}
