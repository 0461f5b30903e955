// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: one route request.
// a = pageName, b = arguments, c = requestCode, d = uniqueId. Built with f.a (the letter name of its builder).
package com.idlefish.flutterboost;

import java.util.Map;

public class FlutterBoostRouteOptions {
    private final String pageName;
    private final Map<String, Object> arguments;
    private final int requestCode;
    private final String uniqueId;

    FlutterBoostRouteOptions(String pageName, Map<String, Object> arguments, int requestCode, String uniqueId) {
        this.pageName = pageName;
        this.arguments = arguments;
        this.requestCode = requestCode;
        this.uniqueId = uniqueId;
    }

    public String a() {
        return pageName;
    }

    public Map<String, Object> b() {
        return arguments;
    }

    public int c() {
        return requestCode;
    }

    public String d() {
        return uniqueId;
    }
}
