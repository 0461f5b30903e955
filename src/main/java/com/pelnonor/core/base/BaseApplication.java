package com.pelnonor.core.base;

import android.app.Application;

/**
 * Base of the app's Application. It keeps the running instance so code without a Context can
 * reach it, and declares the values each app supplies (URLs, headers, flavor).
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication context;

    @Override
    public void onCreate() {
        // Set first, so everything the subclasses start in onCreate can already use it.
        context = this;
        super.onCreate();
    }

    public static BaseApplication getContext() {
        return context;
    }

    public abstract String getBaseUrl();

    public abstract String getFlavor();

    public abstract String getUserAgent();

    public abstract String getClientInfo();

    public abstract String getWXAppId();

    public abstract String getBuildFlavor();

    public abstract String getBuildType();
}
