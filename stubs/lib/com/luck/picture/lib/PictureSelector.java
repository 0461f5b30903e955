// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served. create(..).openGallery(..)
// builds a gallery request; obtainMultipleResult turns the picker's answer (data or clipData uris)
// into LocalMedia with file paths, copying content uris into the app cache, after any files the
// request was given as already selected.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;
    private static List<LocalMedia> pendingSelection = new ArrayList<>();
    private static int pendingMax = 1;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The whole selection: the files handed in by selectionMedia, then the newly picked ones. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(pendingSelection);
        int max = Math.max(pendingMax, 1);
        pendingSelection = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(result, clip.getItemAt(i).getUri(), max);
            }
        } else {
            add(result, data.getData(), max);
        }
        return result;
    }

    static void expectResult(List<LocalMedia> preselected, int max) {
        pendingSelection = preselected == null ? new ArrayList<>() : new ArrayList<>(preselected);
        pendingMax = max;
    }

    private static void add(List<LocalMedia> result, Uri uri, int max) {
        if (result.size() >= max) {
            return;
        }
        String path = toFilePath(uri);
        if (path != null) {
            result.add(new LocalMedia(path));
        }
    }

    /** A file uri as is; a content uri copied into the cache. Null when it cannot be read. */
    private static String toFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
