/*
 * Provides one shared instance, created on first use, that resolves the app's cache directory
 * through StorageUtils when it is constructed. It holds a list of paths, a map from paths to
 * files, a resource loader and an RxJava disposable container for cache work.
 */
package com.pelnonor.pandalibrary2.helper;

import android.app.Activity;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.data.loader.ResourceLoader;
import com.pelnonor.pandalibrary.common.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCacheManager {
    public static volatile ResourceCacheManager instance;
    private List<String> pendingPaths = new ArrayList<>();
    private Map<String, File> fileMap = new ConcurrentHashMap<>();
    private ResourceLoader loader = new ResourceLoader();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private File cacheDir;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from both constructing
     * one.
     */
    public static ResourceCacheManager getInstance() {
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    instance = new ResourceCacheManager();
                }
            }
        }
        return instance;
    }

    private ResourceCacheManager() {
        initCacheDir();
    }

    private void initCacheDir() {
        cacheDir = StorageUtils.getCacheDir(BaseApplication.getContext());
    }

    public synchronized void preload(Activity activity, String pdfPath, boolean isTeacherPdf) {
    }

    public void release() {
    }
}
