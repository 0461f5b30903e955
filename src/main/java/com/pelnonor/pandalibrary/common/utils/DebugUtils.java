package com.pelnonor.pandalibrary.common.utils;

import com.pelnonor.core.base.BaseApplication;

public class DebugUtils {

    /**
     * True in a debug build of the app.
     */
    public static boolean isDebug() {
        return "debug".equals(BaseApplication.getContext().getBuildType());
    }
}
