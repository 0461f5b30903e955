package com.pelnonor.pandalibrary.common.utils;

import android.os.Build;

public class KeyboardUtils {

    /**
     * True where a screen must move its content itself when the soft keyboard shows: before Android 11 a window
     * laid out under the status bar (as BaseActivity lays them out) is not resized for the keyboard.
     */
    public static boolean needsLayoutShift() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }
}
