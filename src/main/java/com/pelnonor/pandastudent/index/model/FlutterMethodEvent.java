package com.pelnonor.pandastudent.index.model;

import io.flutter.plugin.common.MethodChannel;

/**
 * A call Flutter made on "channel:call_native", posted on EventBus by NativeMethodHandler. The
 * subscriber answers Flutter through getResult().
 */
public class FlutterMethodEvent {
    private final String eventName;
    private final Object eventValue;
    private final MethodChannel.Result result;

    public FlutterMethodEvent(String eventName, Object eventValue, MethodChannel.Result result) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.result = result;
    }

    /**
     * The method name Flutter called.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * The call's arguments as Flutter sent them (usually a Map, or null).
     */
    public Object getEventValue() {
        return eventValue;
    }

    public MethodChannel.Result getResult() {
        return result;
    }
}
