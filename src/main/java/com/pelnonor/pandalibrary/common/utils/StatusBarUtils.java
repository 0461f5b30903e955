/*
 * Switches status bar icons and text to a dark color. It tries vendor window flags through
 * reflection first, then falls back to the platform light-status-bar flag on Android M and later.
 * applyDarkStatusBar probes the routes in turn and returns a TYPE_* code for the first one that
 * worked. setDarkStatusBarMode takes such a code and reapplies only that route, so a caller can
 * probe once and reuse the result. Reflection failures are swallowed and show up only as a false
 * return.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * status bar utils
 */
public class StatusBarUtils {
    /**
     * Codes returned by applyDarkStatusBar and accepted by setDarkStatusBarMode; TYPE_DEFAULT
     * means nothing was changed.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MEIZU = 2;
    /**
     * MIUI设成黑色字体
     */
    public static final int TYPE_MIUI = 1;

    public static final int TYPE_FYM = 3;

    /**
     * 将状态栏字体颜色调整为深色模式
     */
    public static int applyDarkStatusBar(Activity activity) {
        // The order is fixed: setExtraFlags reflection, then the meizuFlags field, then the M+
        // system flag, and the first success wins. Below KitKat nothing is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkStatusBar(activity, true)) {
                return TYPE_MIUI;
            } else if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                return TYPE_MEIZU;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // LIGHT_STATUS_BAR gives dark icons, and LAYOUT_FULLSCREEN lets content lay
                    // out behind the status bar. setSystemUiVisibility replaces the whole flag
                    // value, so any other system UI flags are cleared.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return TYPE_FYM;
                } else {
                    return TYPE_DEFAULT;
                }
            }
        }
        return TYPE_DEFAULT;
    }

    /**
     * Any other code, including TYPE_DEFAULT, leaves the window untouched.
     */
    public static void setDarkStatusBarMode(Activity activity, int type) {
        if (type == TYPE_MIUI) {
            setMiuiDarkStatusBar(activity, true);
        } else if (type == TYPE_MEIZU) {
            setMeizuDarkStatusBar(activity.getWindow(), true);
        } else if (type == TYPE_FYM) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Reads the static bit from MEIZU_FLAG_DARK_STATUS_BAR_ICON and sets or clears it in the
     * window's meizuFlags field. Returns true only when both fields exist and the write succeeds;
     * a null window or any reflection exception gives false.
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: with bit 4 and value 1, dark gives 5 and light (value &= ~bit)
                    // gives 1 again, so the other bits are kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The LayoutParams are changed in place, and setAttributes is what pushes them
                // back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setMiuiDarkStatusBar(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags(value, mask): passing the flag as both arguments sets it, and
                // passing 0 with the flag as mask clears only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                // Also applies the platform flag on M+. Failures here are ignored and do not
                // affect the true result, which depends only on the reflection calls above. In
                // light mode visibility is set to 0, which drops every system UI flag.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (darkmode)
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        else
                            activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                } catch (Exception e) {
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
