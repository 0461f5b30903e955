// Part of the stand-in for the Flutter embedding (io.flutter); not a Flutter class. It is the in-memory messenger
// of one engine and plays the Dart side of its channels, so a test or run can drive them:
//   DartPeer.current()                          the peer of the most recently created engine
//   invokeNative(channel, method, args, result) calls the native handler set with MethodChannel.setMethodCallHandler
//   setDartHandler(channel, handler)            answers native invokeMethod calls (none set: notImplemented())
//   sentCalls(channel)                          every call native has sent to Dart on that channel, in order
// Everything is delivered on the calling thread.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DartPeer implements BinaryMessenger {
    private static volatile DartPeer current;

    /** Used where the caller passed no result: replies are dropped, as Flutter does for a null callback. */
    private static final MethodChannel.Result IGNORE = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };

    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sent = new HashMap<>();

    public DartPeer() {
        current = this;
    }

    @Nullable
    public static DartPeer current() {
        return current;
    }

    // ---- native side (BinaryMessenger) ----

    @Override
    public synchronized void setMessageHandler(String channel, @Nullable MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall message, @Nullable MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            sent.computeIfAbsent(channel, k -> new ArrayList<>()).add(message);
            handler = dartHandlers.get(channel);
        }
        deliver(handler, message, reply);
    }

    // ---- Dart side ----

    /** Calls the native handler of {@code channel}; with none registered the result gets notImplemented(). */
    public void invokeNative(String channel, String method, @Nullable Object arguments,
            @Nullable MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = nativeHandlers.get(channel);
        }
        deliver(handler, new MethodCall(method, arguments), result);
    }

    /** Sets (or with null removes) the Dart-side handler that answers native calls on {@code channel}. */
    public synchronized void setDartHandler(String channel, @Nullable MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** A copy of the calls native has sent to Dart on {@code channel}, oldest first. */
    public synchronized List<MethodCall> sentCalls(String channel) {
        List<MethodCall> calls = sent.get(channel);
        return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
    }

    private static void deliver(@Nullable MethodChannel.MethodCallHandler handler, MethodCall call,
            @Nullable MethodChannel.Result result) {
        MethodChannel.Result target = result != null ? result : IGNORE;
        if (handler == null) {
            target.notImplemented();
        } else {
            handler.onMethodCall(call, target);
        }
    }
}
