/*
 * Tracks whether the app has a resumed activity and tells registered listeners when it comes to
 * the foreground or goes to the background. One shared instance is registered as the application's
 * activity lifecycle callback, and only resume and pause events change its state. A resume marks
 * the app as foreground at once, and it notifies listeners only on a background-to-foreground
 * change. A pause schedules a check half a second later, and a resume that arrives first cancels
 * that check. The counter, the flags and the pending runnable are shared between the lifecycle
 * callbacks and that delayed check.
 */
package com.pelnonor.pandalibrary2.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = AppForegroundTracker.class.getName();
    /**
     * Created once by install; later install calls return it without registering again, so this
     * class never registers the callbacks twice.
     */
    private static AppForegroundTracker instance;
    /**
     * Incremented on each resume and decremented on each pause, so zero means no activity is
     * currently resumed.
     */
    private int startedCount = 0;
    private boolean isForeground = false;
    /**
     * True from a pause until the next resume; the delayed check reports background only when no
     * resume has followed the pause.
     */
    private boolean wasPaused = true;
    private Handler handler = new Handler();
    /**
     * The most recently posted delayed background check, kept so that a later pause or resume can
     * cancel it.
     */
    private Runnable pendingCheck;

    // Multiple listeners support
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    public static AppForegroundTracker install(Application app) {
        if (instance == null) {
            instance = new AppForegroundTracker();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Accepts any context and takes its application context, cast to Application, so it can be
     * called before install.
     */
    public static AppForegroundTracker getInstance(Context context) {
        if (instance == null) {
            Application app = (Application) context.getApplicationContext();
            install(app);
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        startedCount++;
        wasPaused = false;
        boolean wasBackground = !isForeground;
        isForeground = true;
        // Cancelling the pending check here means a pause followed quickly by a resume, as when
        // one activity replaces another, produces no background event.
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }
        if (wasBackground) {
            // A listener that throws is ignored, so the remaining listeners still get the event.
            for (ForegroundListener l : listeners) {
                try {
                    l.onForeground();
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        startedCount--;
        wasPaused = true;
        // Only one check is kept pending, and each new pause restarts the 500 ms delay.
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }
        // Delay the check so that switching between activities doesn't count as leaving the app
        pendingCheck = () -> notifyBackgroundIfNeeded();
        handler.postDelayed(pendingCheck, 500);
    }

    private void notifyBackgroundIfNeeded() {
        // Example: a pause with no resume within 500 ms leaves wasPaused true and startedCount 0,
        // so isForeground becomes false and listeners get onBackground; the next resume then sees
        // wasBackground and fires onForeground.
        if (isForeground && wasPaused) {
            isForeground = false;
            if (startedCount == 0) {
                for (ForegroundListener l : listeners) {
                    try {
                        l.onBackground();
                    } catch (Exception e) {}
                }
            }
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override public void onActivityDestroyed(Activity activity) {}

    /**
     * The list is copy-on-write, so a listener added or removed during a notification does not
     * disturb the loop already in progress.
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
