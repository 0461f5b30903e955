/*
 * Application entry that sets up shared services in a fixed order at process start. It also
 * supplies app-wide values to the library base class: base URL, flavor, user agent and client
 * info. onCreate registers routes and storage, sets dialog and toast styles, saves version and
 * channel, and starts logging. It starts third-party SDKs only once the first-launch flag has been
 * cleared. A lifecycle callback keeps static counts of started activities and started classroom
 * activities, which the static foreground checks read.
 */
package com.pelnonor.pandastudent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.maning.mndialoglibrary.MProgressDialog;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandalibrary.common.utils.ChannelInfo;
import com.pelnonor.pandalibrary.common.utils.MmkvHelper;
import com.pelnonor.pandalibrary2.helper.DialogFactory;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;

import java.util.TimeZone;

public class PandaStudentApplication extends LibBaseApplication {
    private static final String TAG = "PandaStudentApplication";
    //Bugly Debug 模式
    private static final boolean BUGLY_DEBUG_OPEN = true;
    public static long lastClickTime;

    //正式环境时候的appId
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * 测试环境的时候的appId
     */
    private static final String BUGLY_APP_ID_TEST = "YOUR_BUGLY_APP_ID_TEST";
    /**
     * Number of activities started but not yet stopped; a value above zero means some screen is
     * visible.
     */
    private static int activityCount = 0;
    /**
     * The same count, limited to StudentClassroomActivity instances.
     */
    private static int classRoomActivityCount = 0;

    @Override
    public void onCreate() {
        System.out.println("App->onCreated");
        super.onCreate();
        RouteTable.register();
        MmkvHelper.init(this);
        //新的进度dialog使用熊猫图标；控制样式
        MProgressDialog.setCanShowPanda(true);
        //使用介入Toast替代android原生Toast
        ToastUtils.setIsShowImgToast(true);
        DialogFactory.setUseCustomDialog(true);
        //保存版本号/渠道号信息
        AppConfig.saveVersionAndChannel(getContext());
        //新版本动画弹窗
        UserDataPrefs.put(this, "key_dialog_progress_icon", false);
        //初始化全局Logger
        AppConfig.initLogger(this);
        //判断是否第一次启动，如果是则需要先展示协议说明
        boolean isFirst = (boolean) UserDataPrefs.get(this, "key_first_launch_protocol", true);
        // The first-launch flag defaults to true when it was never stored, so on a fresh install
        // no third-party SDK starts here. That waits until the flag is saved as false.
        if (!isFirst) {
            //第三方sdk初始化
            ThirdSdkInitializer.initThirdSdk(this);
            Logger.t("App").d("Startup");
            System.out.println("App->initThirdSdk");
        } else {
            System.out.println("App->first, need show protocol");
        }
        // Counts rise on start and fall on stop, so switching screens keeps the total above zero.
        // The new activity starts (count 1 to 2) before the old one stops (2 to 1).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                if (activity instanceof StudentClassroomActivity) {
                    classRoomActivityCount++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activity instanceof StudentClassroomActivity) {
                    classRoomActivityCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public String getBaseUrl() {
        return FlavorUrlConfig.getBaseUrl();
    }

    @Override
    public String getFlavor() {
        return FlavorUrlConfig.getFlavorName();
    }

    @Override
    public String getUserAgent() {
        // Built fresh on each call from the current flavor and channel id, with version code 520
        // and version name 4.5.20.
        return "Application:com.pelnonor.student; " +
                "Flavor:" + FlavorUrlConfig.getFlavorName() + "; " +
                "Version code:520; " +
                "Version name:4.5.20; " +
                "from:" + ChannelInfo.getInstance().getChannelId();
    }

    @Override
    public String getClientInfo() {
        // Offset east of UTC in seconds, including daylight time at this moment. A UTC+8 zone
        // gives 28800000 ms / 1000 = 28800.
        int tz = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        return "Application:com.pelnonor.student;" +
                "Version:4.5.20;" +
                "From:" + ChannelInfo.getInstance().getChannelId() + ";" +
                "Platform:Android;" +
                "TimeZone:" + tz + ";";
    }

    @Override
    public String getWXAppId() {
        return getString(R.string.wx_app_id);
    }

    @Override
    public String getBuildFlavor() {
        // Flavor and build type are returned as fixed strings, not read from FlavorUrlConfig.
        return "master";
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public int getLauncherIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static boolean isForeground() {
        // True while at least one activity is between onStart and onStop.
        return activityCount > 0;
    }

    public static boolean isClassRoomForeground() {
        // True while any StudentClassroomActivity is started.
        return classRoomActivityCount > 0;
    }

}
