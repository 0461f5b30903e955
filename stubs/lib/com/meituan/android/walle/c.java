// Stand-in for Meituan Walle's ChannelReader (com.meituan.android.walle.c), not served. No APK
// channel block is read here, so a(File) finds none (null).
package com.meituan.android.walle;

import java.io.File;

public final class c {

    private c() {
    }

    public static b a(File apkFile) {
        return null;
    }
}
