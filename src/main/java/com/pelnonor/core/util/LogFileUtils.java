package com.pelnonor.core.util;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Where the app's logs live: one base folder in the app's files dir, with the AV SDKs' logs
 * in folders of their own below it.
 */
public class LogFileUtils {

    public static String getLogBasePath(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAgoraLogPath(Context context) {
        return getAgoraExplorerPath(context) + File.separator + "agora-rtc.log";
    }

    public static String getAgoraExplorerPath(Context context) {
        File dir = new File(getLogBasePath(context), "agora");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTalkLogPath(Context context) {
        File dir = new File(getLogBasePath(context), "talkcloud");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /**
     * Deletes what the folder holds, except the entries whose names are given.
     */
    public static void deleteFile(String path, List<String> ignoreNames) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (ignoreNames == null || !ignoreNames.contains(file.getName())) {
                delete(file);
            }
        }
    }

    /**
     * Empties the folder and keeps the folder itself.
     */
    public static void delAllFile(String path) {
        deleteFile(path, null);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
