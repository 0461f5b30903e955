// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: setup options. The app only calls
// new Builder().a(false).a(); which switch that letter sets is not known, and the stand-in has no switches.
package com.idlefish.flutterboost;

public class FlutterBoostSetupOptions {
    private FlutterBoostSetupOptions() {
    }

    public static class Builder {
        public Builder a(boolean value) {
            return this;
        }

        public FlutterBoostSetupOptions a() {
            return new FlutterBoostSetupOptions();
        }
    }
}
