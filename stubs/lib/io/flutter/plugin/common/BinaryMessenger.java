// Stand-in for the Flutter embedding (io.flutter), not served. The real messenger moves codec bytes between
// isolates; this one keeps the same two operations but passes MethodCall objects, delivered on the calling thread.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

public interface BinaryMessenger {
    /** Registers (or with null removes) the native handler for calls that Dart sends on {@code channel}. */
    void setMessageHandler(String channel, @Nullable MethodChannel.MethodCallHandler handler);

    /** Sends a call from native to Dart on {@code channel}; {@code reply} gets Dart's answer. */
    void send(String channel, MethodCall message, @Nullable MethodChannel.Result reply);
}
