package com.pelnonor.pandastudent;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter keeps the Application of its first init in a static field, and Robolectric makes a new Application for
 * each test: a test that follows a navigation without a Context points ARouter at the current Application.
 */
public final class RouterSupport {

    private RouterSupport() {
    }

    public static void useCurrentApplication() {
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            Application app = RuntimeEnvironment.getApplication();
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
