/*
 * Static string store over the default MMKV instance; init must be called before put or get, which
 * use the field with no null check.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {

    private static MMKV mmkv;


    public static void init(Context context) {
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
    }

    public static boolean put(String key, String value) {
        return mmkv.encode(key, value);
    }

    public static String get(String key) {
        return mmkv.decodeString(key);
    }

}
