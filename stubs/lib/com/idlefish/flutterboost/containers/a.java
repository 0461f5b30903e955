// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: `a` is the letter name of
// FlutterBoostFragment that some callers extend, with a(FlutterEngine) = configureFlutterEngine. Both names reach
// the same hook. Its builder, written containers.a.a by callers, is inherited from FlutterBoostFragment.
package com.idlefish.flutterboost.containers;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

public class a extends FlutterBoostFragment {
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        a(flutterEngine);
    }

    public void a(@NonNull FlutterEngine flutterEngine) {
    }
}
