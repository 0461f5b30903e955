// Stand-in for the Flutter embedding (io.flutter), not served: it ships only from Flutter's own host and needs the
// Dart engine. Letters as the app calls them: a() = instance(), b() = flutterLoader().
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader loader = new FlutterLoader();

    private FlutterInjector() {
    }

    /** instance() */
    public static FlutterInjector a() {
        return INSTANCE;
    }

    /** flutterLoader() */
    public FlutterLoader b() {
        return loader;
    }
}
