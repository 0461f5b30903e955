// Stand-in for the Flutter embedding (io.flutter), not served. As in Flutter, Dart starts and stops a stream with
// the calls "listen" and "cancel" on the channel (DartPeer.invokeNative(name, "listen", args, result)); each event
// the native side emits reaches Dart as a call "success" (event), "error" (map code/message/details) or
// "endOfStream" on the same channel name.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private volatile Sink activeSink;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(@Nullable StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (call, result) -> {
            if ("listen".equals(call.method)) {
                activeSink = new Sink();
                handler.onListen(call.arguments, activeSink);
                result.success(null);
            } else if ("cancel".equals(call.method)) {
                activeSink = null;
                handler.onCancel(call.arguments);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    /** Drops events once Dart has cancelled or listened again, like Flutter's sink. */
    private final class Sink implements EventSink {
        private void emit(String kind, Object payload) {
            if (activeSink == this) {
                messenger.send(name, new MethodCall(kind, payload), null);
            }
        }

        @Override
        public void success(Object event) {
            emit("success", event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            Map<String, Object> error = new HashMap<>();
            error.put("code", errorCode);
            error.put("message", errorMessage);
            error.put("details", errorDetails);
            emit("error", error);
        }

        @Override
        public void endOfStream() {
            emit("endOfStream", null);
            activeSink = null;
        }
    }
}
