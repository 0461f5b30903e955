/*
 * Application base that, in onCreate, sets up Stetho and LeakCanary, creates the observer list,
 * runs a debug-only step and initialises ARouter. Static helpers read the version name and code
 * from the PackageManager through getContext(). Callback2 observers are kept in a list and each
 * one is run when loginChanged is called.
 */
package com.pelnonor.pandalibrary.base;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.a.a.a.a;
import com.facebook.stetho.Stetho;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.pandalibrary.base.flavor.Callback2;
import com.pelnonor.pandalibrary.common.utils.DebugUtils;

import java.util.ArrayList;

public abstract class LibBaseApplication extends BaseApplication {

    /**
     * Untyped list of Callback2 instances; created in onCreate, so registering before that throws
     * a NullPointerException.
     */
    private ArrayList observers;

    public abstract int getLauncherIcon();

    public static LibBaseApplication getLibApp() {
        // The cast works only when getContext() returns this subclass of the application.
        return (LibBaseApplication) getContext();
    }

    /**
     * Returns "" when the lookup fails or the name is null or empty; otherwise the name as
     * declared, e.g. "1.2.0".
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static String getAppVersionCode() {
        // Falls back to "100" when the lookup fails; otherwise the decimal code as a string, e.g.
        // 205 becomes "205".
        String versionCode = "100";
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionCode = String.format("%d", pi.versionCode);
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        setupLeakCanary();
        observers = new ArrayList();
        // Runs only when DebugUtils reports a debug build.
        if (DebugUtils.isDebug()) {
            a.a(this);
        }

        initARouter();
    }

    public void registerObserver(Callback2 observer) {
        observers.add(observer);
    }


    public void removeObserver(Callback2 observer) {
        observers.remove(observer);
    }


    public void notifyObservers() {
        // Runs observers in registration order; an observer registered twice runs twice.
        for (int i = 0; i < observers.size(); i++) {
            ((Callback2) observers.get(i)).run();
        }
    }


    public void loginChanged() {
        notifyObservers();
    }

    protected void setupLeakCanary() {
        // skip installation inside the analyzer process
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        com.squareup.leakcanary.LeakCanary.install(this);
    }

    private void initARouter() {
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }
}
