// Stand-in for the Sina Weibo SDK utilities (com.sina.weibo.sdk.utils), not served.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    private Utility() {
    }

    /**
     * A fresh unique id for each share object.
     */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
