// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: the container activity shows no Flutter
// page (there is no renderer here). CachedEngineIntentBuilder letters: a(BackgroundMode) = backgroundMode,
// a(boolean) = destroyEngineWithActivity, b(String) = uniqueId, a(String) = url, a(Map) = urlParams,
// a(Context) = build.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike FlutterBoost 3.x, where this class extends FlutterActivity and renders the page from the
 * cached engine, it is a plain Activity with an empty body, so none of the extras the builder
 * writes are read.
 */
public class FlutterBoostActivity extends Activity {

    public static class CachedEngineIntentBuilder {
        private final Class<? extends Activity> activityClass;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode;
        private boolean destroyEngineWithActivity;
        private String uniqueId;
        private String url;
        private Map<String, Object> urlParams;

        public CachedEngineIntentBuilder(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder a(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public CachedEngineIntentBuilder a(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public CachedEngineIntentBuilder b(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineIntentBuilder a(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder a(Map<String, Object> urlParams) {
            this.urlParams = urlParams;
            return this;
        }

        /** Extras: url, url_param (HashMap), unique_id, background_mode (enum name), destroy_engine_with_activity. */
        public Intent a(Context context) {
            Intent intent = new Intent(context, activityClass)
                    .putExtra("url", url)
                    .putExtra("url_param", urlParams == null ? null : new HashMap<>(urlParams))
                    .putExtra("unique_id", uniqueId)
                    .putExtra("destroy_engine_with_activity", destroyEngineWithActivity);
            if (backgroundMode != null) {
                intent.putExtra("background_mode", backgroundMode.name());
            }
            return intent;
        }
    }
}
