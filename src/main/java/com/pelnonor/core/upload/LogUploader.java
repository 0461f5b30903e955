/*
 * Uploads a zip of the app logs to Qiniu in three steps: fetch an upload token, zip the logs, then
 * put the file with that token. Each step that fails, and the finished upload, goes to finish,
 * which reports the outcome on the main thread through an optional toast and the listener. The
 * listener is read only when the posted runnable runs, so it should be set before uploadLogToQiNiu
 * is called.
 */
package com.pelnonor.core.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.repository.AccountRepository;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;

/**
 * 课堂日志上传：zips the app logs and uploads them to Qiniu when the class is left. The result
 * listener is always called once, on the main thread, whether the upload worked or not.
 */
public class LogUploader {

    public interface OnUploadResultListener {
        void onUploadResult(boolean success);
    }

    private final Context context;
    private final int scheduleId;
    private final boolean needToast;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional; while null, only the toast (if needToast) reports the result.
     */
    private OnUploadResultListener listener;

    /**
     * needToast: tell the user how the upload went.
     */
    public LogUploader(Context context, int scheduleId, boolean needToast) {
        this.context = context.getApplicationContext();
        this.scheduleId = scheduleId;
        this.needToast = needToast;
    }

    public void setOnUploadResultListener(OnUploadResultListener listener) {
        this.listener = listener;
    }

    public void uploadLogToQiNiu() {
        Logger.t("LogUploader").d("uploadLogToQiNiu: schedule %d", scheduleId);
        new AccountRepository().getQiNiuToken()
                .subscribe(this::uploadWithToken, error -> {
                    Logger.t("LogUploader").d("token failed: %s", error.getMessage());
                    finish(false);
                });
    }

    private void uploadWithToken(QiNiuTokenModel token) {
        // A null errors list counts as success; only a non-empty list stops here, and only its
        // first message is logged.
        if (token.getErrors() != null && !token.getErrors().isEmpty()) {
            Logger.t("LogUploader").d("token refused: %s", token.getErrors().get(0).getErrMsg());
            finish(false);
            return;
        }
        HashMap<String, Object> logs = AppLogs.zipAppLogsToFileQiNiu(context, false);
        File logFile = (File) logs.get(AppLogs.QI_NIU_FILE);
        String key = (String) logs.get(AppLogs.QI_NIU_KEY);
        // No zip file means nothing to send, which is reported as a failure.
        if (logFile == null) {
            Logger.t("LogUploader").d("no log to upload");
            finish(false);
            return;
        }
        // The null last argument means no extra upload options; the completion handler gets the
        // key the file was stored under, and uses it only for the log line.
        new UploadManager().put(logFile, key, token.getUpToken(),
                (k, info, response) -> onUploaded(logFile, k, info), null);
    }

    /**
     * The zip is deleted either way; the logs it was made from stay for the next upload.
     */
    private void onUploaded(File logFile, String key, ResponseInfo info) {
        Logger.t("LogUploader").d("upload %s: %s", key, info.isOK() ? "ok" : info.error);
        logFile.delete();
        finish(info.isOK());
    }

    private void finish(boolean success) {
        // Posting to the main looper puts the toast and the listener call on the main thread,
        // whatever thread the token or upload callback came on.
        mainHandler.post(() -> {
            if (needToast) {
                if (success) {
                    ToastUtils.showSuccess("日志上传成功");
                } else {
                    ToastUtils.showError("日志上传失败");
                }
            }
            if (listener != null) {
                listener.onUploadResult(success);
            }
        });
    }
}
