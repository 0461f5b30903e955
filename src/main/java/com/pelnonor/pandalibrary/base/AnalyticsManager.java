package com.pelnonor.pandalibrary.base;

import android.content.Context;

import com.pelnonor.core.analytics.Tracker;

import org.json.JSONObject;

/**
 * Analytics events of the library screens, handed on to the app's Tracker.
 */
public class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event) {
        Tracker.track(event);
    }

    public void track(Context context, String event, JSONObject properties) {
        Tracker.track(event, properties.toString());
    }
}
