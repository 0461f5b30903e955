// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: it is built from source as a Flutter
// plugin and needs the Dart engine. Letters as the app calls them: a() = instance(), d() = currentActivity(),
// a(options) = open(options). setup() makes one FlutterEngine (see io.flutter.plugin.common.DartPeer for its
// Dart side) and hands it to the callback; open() hands the route to the delegate's pushFlutterRoute (b).
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Application trackedApplication;
    private Activity topActivity;

    private FlutterBoost() {
    }

    /** instance() */
    public static FlutterBoost a() {
        return INSTANCE;
    }

    /** currentActivity(): the activity most recently created, started or resumed (null once it is destroyed). */
    public Activity d() {
        return topActivity;
    }

    /** Each call starts a fresh engine, so a second setup (or a new test) gets channels with no old handlers. */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback,
            FlutterBoostSetupOptions options) {
        this.delegate = delegate;
        if (trackedApplication != application) {
            trackedApplication = application;
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    /** open(options): pushFlutterRoute on the delegate; before setup there is none and the route is dropped. */
    public void a(FlutterBoostRouteOptions options) {
        if (delegate == null) {
            Log.w("FlutterBoost", "open(" + options.a() + ") before setup: ignored");
            return;
        }
        delegate.b(options);
    }

    /** The engine made by setup, or null before it (used by the containers). */
    public FlutterEngine getEngine() {
        return engine;
    }

    /** The delegate given to setup, or null before it (used by the containers). */
    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }
}
