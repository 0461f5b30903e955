// Stand-in for Meituan Walle (com.meituan.android.walle), not served. Walle reads a channel block
// signed into the installed APK; there is no such APK here, so every read finds no channel (null).
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String get(Context context, String key) {
        return null;
    }

    public static String getChannel(Context context) {
        return null;
    }

    public static b getChannelInfo(Context context) {
        return null;
    }
}
