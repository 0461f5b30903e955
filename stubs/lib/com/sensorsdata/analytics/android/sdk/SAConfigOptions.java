// Stand-in for the Sensors Analytics SDK config (com.sensorsdata.analytics.android.sdk), not served.
package com.sensorsdata.analytics.android.sdk;

/**
 * Options are only stored here; startWithConfigOptions ignores them, unlike the real SDK.
 */
public class SAConfigOptions {
    private final String serverUrl;
    private int autoTrackEventType;
    private boolean logEnabled;
    private boolean visualizedAutoTrackEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        this.autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public SAConfigOptions enableVisualizedAutoTrack(boolean enable) {
        this.visualizedAutoTrackEnabled = enable;
        return this;
    }
}
