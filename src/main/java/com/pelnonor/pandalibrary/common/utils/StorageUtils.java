package com.pelnonor.pandalibrary.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders: files it keeps (app-specific external storage when mounted, else
 * internal) and its cache.
 */
public class StorageUtils {

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
