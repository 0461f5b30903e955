// Stand-in for the Flutter embedding (io.flutter), not served: only the launch-config enum the app names.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        transparent
    }
}
