/*
 * Shows short or long toasts from a string or a string resource, always built with the application
 * context. Every public method ends in showToast, which drops empty text and either shows the
 * toast at once on the main thread or posts it there from any other thread. The info, success and
 * error variants all show the same default short toast. The WithImg variants differ only in being
 * centred while isShowImgToast is set.
 */
package com.pelnonor.core.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnonor.core.base.BaseApplication;

/**
 * App-wide toasts. Callable from any thread: the toast is shown on the main thread.
 * The "WithImg" kinds show as the centred image toast when that style is switched on
 * (setIsShowImgToast), else as a plain toast.
 */
public class ToastUtils {

    /**
     * Read at the moment a WithImg toast is requested, so a change affects only later calls.
     */
    private static boolean isShowImgToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setIsShowImgToast(boolean show) {
        isShowImgToast = show;
    }

    private static String text(int resId) {
        // Resolved on the calling thread; an empty resource string ends in no toast.
        return BaseApplication.getContext().getString(resId);
    }

    private static void showToast(final String msg, final int duration, final int gravity) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = () -> {
            Toast toast = Toast.makeText(BaseApplication.getContext(), msg, duration);
            // Gravity 0 keeps the system's default toast position; any other value places the
            // toast there with no offset.
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast shows synchronously; from any other thread it waits in the
        // main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void showImg(String msg) {
        // With the flag off the gravity is 0, which gives the same toast as a plain show.
        showToast(msg, Toast.LENGTH_SHORT, isShowImgToast ? Gravity.CENTER : 0);
    }

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void show(int resId) {
        show(text(resId));
    }

    public static void show(String msg, int gravity) {
        showToast(msg, Toast.LENGTH_SHORT, gravity);
    }

    public static void showWithGravity(String msg, int gravity) {
        show(msg, gravity);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG, 0);
    }

    public static void showLongWithLocation(String msg, int gravity) {
        showToast(msg, Toast.LENGTH_LONG, gravity);
    }

    public static void showInfo(String msg) {
        show(msg);
    }

    public static void showInfo(int resId) {
        show(resId);
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void showSuccess(int resId) {
        show(resId);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showErrorWithImg(String msg) {
        showImg(msg);
    }

    public static void showErrorWithImg(int resId) {
        showImg(text(resId));
    }

    public static void showSuccessWithImg(String msg) {
        showImg(msg);
    }

    public static void showSuccessWithImg(int resId) {
        showImg(text(resId));
    }

    public static void showWarningWithImg(String msg) {
        showImg(msg);
    }

    public static void showWarningWithImg(int resId) {
        showImg(text(resId));
    }
}
