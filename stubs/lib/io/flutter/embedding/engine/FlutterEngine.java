// Stand-in for the Flutter embedding (io.flutter), not served: no Dart VM or renderer runs here. The engine only
// owns a DartExecutor whose messenger is kept in memory (see io.flutter.plugin.common.DartPeer).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
