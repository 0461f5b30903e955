/*
 * A status-and-time event that Gson writes as {"status":…,"time":…}. toString gives compact JSON
 * instead of JsonModel's pretty form, so of(1, 0.5f) prints {"status":1,"time":0.5}.
 */
package com.soltevo.webmidi.score.callback.event;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

public final class ScoreEvent extends JsonModel {

    @SerializedName("status")
    public int status;

    @SerializedName("time")
    public float time;

    @Override
    public String toString() {
        return super.toJsonString();
    }

    public static ScoreEvent of(int status, float time) {
        ScoreEvent event = new ScoreEvent();
        event.status = status;
        event.time = time;
        return event;
    }
}
