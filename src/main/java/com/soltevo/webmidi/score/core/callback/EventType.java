package com.soltevo.webmidi.score.core.callback;

/**
 * The "type" of a message the page sends through window.native_callback: an event named by
 * "name", a sync call named by "method", or an error report.
 */
public enum EventType {
    EVENT,
    SYNC,
    ERROR;

    /**
     * The type named by the page ("event", "sync" or "error", in any case).
     *
     * @throws IllegalArgumentException for any other name
     */
    public static EventType of(String type) {
        for (EventType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        throw new IllegalArgumentException("unknown event type: " + type);
    }
}
