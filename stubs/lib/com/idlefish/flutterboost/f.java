// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: `f` is the letter name of
// FlutterBoostRouteOptions; f.a is its builder: a(String) = pageName, a(int) = requestCode, a(Map) = arguments,
// a() = build. No uniqueId is set.
package com.idlefish.flutterboost;

import java.util.Map;

public class f extends FlutterBoostRouteOptions {
    private f(a builder) {
        super(builder.pageName, builder.arguments, builder.requestCode, null);
    }

    public static class a {
        private String pageName;
        private Map<String, Object> arguments;
        private int requestCode;

        public a a(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public a a(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public a a(Map<String, Object> arguments) {
            this.arguments = arguments;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
