/*
 * Keeps bitmaps under a string key in two layers: a small in-memory LRU and PNG files in a folder
 * of the app cache dir. A put writes both layers. A read tries memory first, then decodes the file
 * and puts the result back into memory, so a bitmap dropped from memory or lost with the process
 * is found again on disk. One shared instance comes from get.
 */
package com.pelnonor.core.component.staff.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 位图缓存：bitmaps kept by key in memory and as PNG files under the app cache, so they survive
 * a restart of the app.
 */
public class BitmapCacheUtil {

    private static BitmapCacheUtil instance;

    private final File cacheDir;
    /**
     * Each entry counts as size 1 by default, so this holds at most 16 bitmaps and evicts the
     * least recently used.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(16);

    private BitmapCacheUtil(Context context) {
        cacheDir = new File(context.getCacheDir(), "bitmap_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized BitmapCacheUtil get(Context context) {
        if (instance == null) {
            // Kept with the application context, so the shared instance holds on to no activity.
            instance = new BitmapCacheUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Bitmap getAsBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = new File(cacheDir, key + ".png");
        if (!file.exists()) {
            return null;
        }
        // decodeFile gives null for a file it can't decode, and that null is returned without
        // touching the memory cache.
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        File file = new File(cacheDir, key + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
