/*
 * Base for models serialized by their runtime fields: toJsonString gives compact JSON and toString
 * pretty-printed JSON.
 */
package com.soltevo.webmidi.score.core;

public abstract class JsonModel {
    public String toJsonString() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return GsonUtils.toPrettyJson(this);
    }
}
