// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: `c` is the letter name some callers use
// for FlutterBoost itself, so c.a().a(options) = FlutterBoost.instance().open(options).
package com.idlefish.flutterboost;

public final class c {
    private c() {
    }

    public static FlutterBoost a() {
        return FlutterBoost.a();
    }
}
