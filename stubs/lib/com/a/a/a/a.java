// Stand-in for an unidentified debug-only library (com.a.a.a.a, shipped with obfuscated names),
// not served. Its one call, a(Application), is a debug init that does nothing here.
package com.a.a.a;

import android.app.Application;

public class a {

    private a() {
    }

    public static void a(Application application) {
    }
}
