// Stand-in for the Flutter embedding (io.flutter), not served: there is no native engine to load here.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class FlutterLoader {
    /** startInitialization(Context): nothing to load without the native engine. */
    public void a(Context applicationContext) {
    }
}
