package com.pelnonor.pandalibrary.common.utils;

import com.pelnonor.core.base.BaseApplication;

/**
 * Resources read through the running application, for code that holds no Context.
 */
public class ResUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
