// Stand-in for Tencent Bugly crash report (com.tencent.bugly.crashreport), served but native
// (libBugly_Native.so) and bound to the Bugly upload service. Nothing is uploaded here: init
// keeps the strategy, caught exceptions are printed to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static UserStrategy userStrategy;
    private static String userId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        userStrategy = strategy;
        Log.d(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "postCatchedException", throwable);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * App details reported with each crash, and the callback asked for extra data when one happens.
     */
    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
        }
    }

    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType,
                String errorMessage, String errorStack);

        public abstract byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                String errorMessage, String errorStack);
    }
}
