// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: the app's routing hooks.
// a = pushNativeRoute, b = pushFlutterRoute, c = popRoute (true when the app handled the pop itself).
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void a(FlutterBoostRouteOptions options);

    void b(FlutterBoostRouteOptions options);

    default boolean c(FlutterBoostRouteOptions options) {
        return false;
    }
}
