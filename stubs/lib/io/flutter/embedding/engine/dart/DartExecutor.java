// Stand-in for the Flutter embedding (io.flutter), not served: instead of a Dart isolate, each executor has an
// in-memory DartPeer that plays the Dart side of every channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.DartPeer;

public class DartExecutor {
    private final DartPeer peer = new DartPeer();

    public BinaryMessenger getBinaryMessenger() {
        return peer;
    }
}
