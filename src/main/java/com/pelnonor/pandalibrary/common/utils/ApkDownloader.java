/*
 * Downloads an upgrade package through the system DownloadManager and saves the enqueued download
 * id in user preferences under "key_download_apk_id". It later looks that download up by id to get
 * its status or local file URI, and launches the package installer on a finished file. One lazily
 * created instance holds a lazily fetched DownloadManager. Every method that enqueues or queries
 * goes through getDownloadManager, so the manager is fetched once and then reused.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;

import java.io.File;

public class ApkDownloader {

    private static ApkDownloader instance;

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same object.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    private ApkDownloader() {

    }

    private DownloadManager downloadManager;

    /**
     * Fetched once from the application context and cached, so the stored manager is tied to the
     * application rather than to whichever context the caller passed.
     */
    public DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }


    /**
     * download apk.
     */
    public void download(Context context, String downloadUrl, String apkName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        // If the directory from FileUtils.getDownloadDir does not exist, the method returns before
        // enqueueing, and no id is saved.
        File file = FileUtils.getDownloadDir(context);
        if (!file.exists()) {
            return;
        }
        // The file lands in the app's external files "Downloads" directory under apkName.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
        request.setTitle("示例应用");
        // enqueue returns a long id, which is narrowed to int before saving; UpgradeManager reads
        // it back as an int and passes it to getDownloadStatus.
        UserDataPrefs.put(context, "key_download_apk_id", (int) getDownloadManager(context).enqueue(request));
    }


    public void installApk(Context context, File file) {
        // Null, missing or non-regular files get an error toast and no install intent.
        if (file == null || !file.isFile() || !file.exists()) {
            ToastUtils.showError("下载升级错误,请重试....");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-activity context, and the read grant lets the
        // installer open the content URI built below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // When no app can handle the install intent, the exception is dropped and nothing happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }


    /**
     * Returns the COLUMN_LOCAL_URI string of the matching download, or "" when the cursor is null
     * or no row matches the id.
     */
    public String getLocalUri(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        @SuppressLint("Recycle")
        Cursor c = getDownloadManager(context).query(query);
        String localUri = "";
        if (c != null) {
            if (c.moveToFirst()) {
                localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            c.close();
        }
        return localUri;
    }

    /**
     * Get download status of the download file. Returns -1 when the status is
     * not available.
     */
    public int getDownloadStatus(Context context, long id) {
        // Returns the row's DownloadManager.STATUS_* value. The finally block closes the cursor on
        // both the early return and the fall-through to -1.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        @SuppressLint("Recycle")
        Cursor cursor = getDownloadManager(context).query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
