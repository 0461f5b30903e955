/*
 * Uploads network log files to Qiniu cloud storage. upload hands the given paths to a
 * LogUploadTask, which calls back with a file ready for upload. The uploader then reuses a cached
 * upload token or fetches one from AccountRepository, puts the file under a key built from role,
 * device, user and time, and deletes the local file once the put finishes. The task, the token and
 * the user id are kept on the instance, so later uploads skip the token request while the cached
 * token is non-empty.
 */
package com.pelnonor.netdoctor;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.repository.AccountRepository;
import com.pelnonor.core.util.Md5Utils;
import com.pelnonor.core.util.UserDataPrefs;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NetLogUploader {
    private AccountRepository qiNiuTokenApi = new AccountRepository();

    private LogUploadTask uploadTask;

    /**
     * Set when a token is used for a put, and reused for every later file while its upToken is
     * non-empty.
     */
    private QiNiuTokenModel tokenInfo;

    /**
     * Held weakly so the uploader does not keep the context alive; get() may return null once the
     * context is collected.
     */
    private WeakReference<Context> contextRef;

    private String deviceId;

    private boolean isTeacher;

    private String userId;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public NetLogUploader(Context context, String deviceId, boolean isTeacher) {
        this.contextRef = new WeakReference<>(context);
        this.deviceId = deviceId;
        this.isTeacher = isTeacher;
        // Read once here, so a later change to the stored id is not seen by this instance.
        this.userId = loadUserId(this.contextRef.get(), this.isTeacher);
    }

    public void upload(String... logPath) {
        // The task is built once with the stored app version, the user id and one of two fixed
        // labels chosen by isTeacher; later calls reuse it.
        if (uploadTask == null) {
            String version = (String) UserDataPrefs.get(this.contextRef.get(), "app_version", "");
            uploadTask = new LogUploadTask(this.contextRef.get(), version, this.userId,
                    isTeacher ? "\u718a\u732b\u8001\u5e08\u7aef" : "\u718a\u732b\u5b66\u751f\u7aef");
        }
        // The listener is set before execute so the finished file is routed to startUpload.
        uploadTask.setOnLogFileReadyListener(file -> startUpload(file));

        uploadTask.execute(logPath);
    }

    private void startUpload(File file) {
        fetchTokenAndUpload(file);
    }

    private void fetchTokenAndUpload(File file) {
        // A cached token with a non-empty upToken skips the network request.
        if (this.tokenInfo != null && !TextUtils.isEmpty(this.tokenInfo.getUpToken())) {
            uploadWithToken(this.tokenInfo, file);
        } else {
            this.disposables.add(this.qiNiuTokenApi.getQiNiuToken().subscribe(token -> uploadIfValid(file, token),
                error -> logError(error)));
        }
    }

    private void uploadIfValid(File file, QiNiuTokenModel info) throws Exception {
        // Only a response with an empty error list is used; otherwise the first error's message is
        // logged and the local file is left in place.
        if (info.getErrors().size() == 0) {
            uploadWithToken(info, file);
        } else {
            com.orhanobut.logger.Logger.t("ObserveNetLog").e(info.getErrors().get(0).getErrMsg());
        }
    }

    private static void logError(Throwable error) throws Exception {
        com.orhanobut.logger.Logger.t("ObserveNetLog").e(error.toString());
    }

    private void uploadWithToken(QiNiuTokenModel info, File file) {
        this.tokenInfo = info;

        UploadManager uploadManager = new UploadManager();
        String objectKey = buildObjectKey();
        uploadManager.put(file, objectKey, info.getUpToken(), (key, info1, res) -> onUploadComplete(file, key, info1, res), null);
    }

    private static void onUploadComplete(File file, String key, ResponseInfo info, JSONObject res) {
        if (info.isOK()) {
            com.orhanobut.logger.Logger.t("ObserveNetLog").d("upload net log(%s) success", key);
        } else {
            com.orhanobut.logger.Logger.t("ObserveNetLog").d("upload net log(%s) error: ->%s", key, info.error);
        }

        // The file is deleted whether the put succeeded or failed, so a failed log is not sent
        // again.
        file.delete();
    }

    private String buildObjectKey() {
        String role = roleName(isTeacher);
        StringBuilder keyBuilder = new StringBuilder();
        // The 12-character stamp yyMMddHHmmss also supplies the folders: characters 0 to 3 give
        // yyMM and 4 to 5 give dd, so keys land under app/netlog/<yyMM>/<dd>/.
        CharSequence timeSuffix = DateFormat.format("yyMMddHHmmss", System.currentTimeMillis());
        keyBuilder.append("app/netlog/" + timeSuffix.subSequence(0, 4) + "/" + timeSuffix.subSequence(4, 6)
                + "/A" + role + "_" + deviceId + "_" + this.userId + "_" + timeSuffix);
        // The MD5 is taken over the key before the suffix is added, giving
        // A<role>_<deviceId>_<userId>_<stamp>_<md5>.log as the file name.
        String md5 = Md5Utils.getStringMD5(keyBuilder.toString());
        keyBuilder.append("_").append(md5).append(".log");
        return keyBuilder.toString();
    }

    private String loadUserId(Context context, boolean isTeacher) {
        // Teachers read teacher_id and students user_id, with an empty string when nothing is
        // stored.
        return (String) UserDataPrefs.get(context,
                isTeacher ? "teacher_id" : "user_id", "");
    }

    private String roleName(boolean isTeacher) {
        return isTeacher ? "Teacher" : "Student";
    }
}
