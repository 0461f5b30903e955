// Stand-in for Facebook Stetho (com.facebook.stetho), not served: a Chrome DevTools debug bridge.
// There is no DevTools here, so init does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
