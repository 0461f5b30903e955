/*
 * Shows an upgrade prompt and, when the user confirms, starts or restarts the package download
 * through ApkDownloader. show stores the URL and file name in fields that resumeDownload reads
 * later, so show must run before the upgrade button can act. resumeDownload uses the download id
 * saved by ApkDownloader.download to decide whether to leave an active download alone or enqueue a
 * new one. The dialog is dismissed after either button.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelnonor.core.util.UserDataPrefs;

public class UpgradeManager {
    private Context context;
    /**
     * A new dialog is built on each show call.
     */
    private DownloadProgressDialog progressDialog;
    private String downloadUrl;
    private String fileName;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    /**
     *          升级弹窗
     * @param title                弹窗标题
     * @param message              弹窗内容
     * @param downloadUrl          安装包下载链接
     * @param apkName              安装包名称
     * @param cancelable           是否可取消
     * @return boolean             true 显示弹窗；false 不显示弹窗
     */
    public boolean show(String title, String message, String downloadUrl, String apkName, boolean cancelable) {
        // A null or empty URL returns false with nothing shown. A null apkName also returns false,
        // but downloadUrl has already been stored by then. An empty apkName is accepted, since
        // only null is checked.
        if (TextUtils.isEmpty(downloadUrl)) { // 下载链接是否为空
            return false;
        }
        this.downloadUrl = downloadUrl;

        if (apkName == null) { // 安装包名是否为空
            return false;
        }
        this.fileName = apkName;

        progressDialog = new DownloadProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // 配置不同状态下显示内容
        progressDialog.putState(DownloadProgressDialog.ControlState.State_Normal, "去升级", true);
        progressDialog.putState(DownloadProgressDialog.ControlState.State_Downloading, "下载中", false);
        progressDialog.putState(DownloadProgressDialog.ControlState.State_DownloadOk, "去安装", true);
        progressDialog.putState(DownloadProgressDialog.ControlState.State_DownloadFailed, "重新下载", true);
        // 配置点击事件
        progressDialog.setYesButton("去升级", () -> onUpgradeClick());
        if (cancelable) {
            progressDialog.setNoButton("取消", () -> onCancelClick());
        }

        progressDialog.setCancelable(cancelable);
        progressDialog.setControlState(DownloadProgressDialog.ControlState.State_Normal);

        progressDialog.show();

        return true;
    }

    // 升级
    private void onUpgradeClick() {
        // The download is started before dismiss. The dialog closes even when the download manager
        // is disabled and nothing was enqueued.
        resumeDownload();
        progressDialog.dismiss();
    }

    // 取消
    private void onCancelClick() {
        progressDialog.dismiss();
    }

    // 重新下载
    private void resumeDownload() {
        if (!isDownloadManagerEnabled(context)) { //下载组件是否启用
            return;
        }
        // -1 is the default when no download id has been saved yet, and leads straight to a fresh
        // download.
        int downloadId = (int) UserDataPrefs.get(context, "key_download_apk_id", -1);
        ApkDownloader apkDownloader = ApkDownloader.getInstance();
        if (downloadId != -1) {
            int status = apkDownloader.getDownloadStatus(context, downloadId);
            // Paused, pending or running downloads are left alone, so no duplicate is enqueued. A
            // successful one is removed and downloaded again, and a failed one is simply enqueued
            // again. The -1 from getDownloadStatus, meaning no matching row, matches no case, so
            // nothing is enqueued.
            switch (status) {

                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    // remove drops the previous entry and its file before the new request is
                    // enqueued.
                    apkDownloader.getDownloadManager(context).remove(downloadId);
                    apkDownloader.download(context, downloadUrl, fileName);
                    break;

                case DownloadManager.STATUS_FAILED:
                    apkDownloader.download(context, downloadUrl, fileName);
                    break;
            }
        } else {
            apkDownloader.download(context, downloadUrl, fileName);
        }

    }

    /**
     * Checks the enabled setting of the "com.android.providers.downloads" package. Any exception,
     * such as the package being absent, gives false. DEFAULT and ENABLED states count as enabled;
     * the three DISABLED states do not.
     */
    private boolean isDownloadManagerEnabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int enable = 1;
        try {
            enable = packageManager.getApplicationEnabledSetting("com.android.providers" + ".downloads");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }
}
