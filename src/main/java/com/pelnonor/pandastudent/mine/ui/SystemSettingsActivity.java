/*
 * Settings screen: it shows the version and channel, and lets the user open privacy settings,
 * clear local logs, upload logs, choose a flavor and sign out. Log upload runs as a chain. A click
 * shows the loading dialog and logs device details, the presenter fetches an upload token and
 * hands it back through showQiniuToken, and uploadLogFile zips the logs and sends them with the
 * Qiniu UploadManager. The zip path is kept in logFilePath so the success and error callbacks can
 * drop the file. Sign-out, and both callbacks of the flavor dialog, end in onSignOutSuccess, which
 * wipes user data and returns to login.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sobot.chat.ZCSobotApi;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.AppTimeUtils;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.NetworkUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandalibrary.common.misc.EmptyHolder;
import com.pelnonor.pandalibrary.common.widget.CustomDialog;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.login.ui.LoginActivity;
import com.pelnonor.pandastudent.mine.contract.SettingContract;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.presenter.SettingPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.logging.core.Logger;

public class SystemSettingsActivity extends BaseActivity implements SettingContract.View2{

    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;
    @BindView(R.id.settings_versiontext)
    TextView tvVersion;
    @BindView(R.id.settings_flavor)
    LinearLayout flavorLL;


    /**
     * One presenter instance serves the screen for its whole lifetime; createPresenter returns
     * this same object through getSettingPresenter, so the base class and the click handlers share
     * one presenter.
     */
    private SettingPresenter presenter = new SettingPresenter<>();
    /**
     * Absolute path of the last zip built by uploadLogFile; it stays null until a zip has been
     * made, and both the success and error paths pass it to AppLogs.dropFile.
     */
    private String logFilePath;

    @Override
    protected BasePresenter createPresenter() {
        return getSettingPresenter();
    }
    public static void start(){
            // Opens this screen through its ARouter path rather than an explicit Intent, so
            // callers need no Context.
            ARouter.getInstance().build("/mine/setting/activity").navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_settings;
    }

    @Override
    public void initView() {
        initStatusBar();
        tvNavigationText.setText(R.string.mine_setting_title);
        String version=AppConfig.getAppVersion(this);
        String channel=AppConfig.getAppChannel(SystemSettingsActivity.this );
        // Version and channel are joined as V<version>@<channel>; for example, version 3.2.1 on
        // channel store gives "V3.2.1@store".
        tvVersion.setText("V"+version+"@"+channel);
        // The flavor row is hidden on the master flavor, so only other flavors can reach
        // showFlavorDialog.
        if (FlavorUrlConfig.isMaster()) {
            flavorLL.setVisibility(View.GONE);
        }
    }

    protected SettingPresenter getSettingPresenter() {
        return presenter;
    }

    @OnClick({R.id.settings_flavor, R.id.settings_log, R.id.settings_cache, R.id.setting_login_out,
            R.id.settings_version, R.id.ll_privacy_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_privacy_policy:
                CourseEventTracker.track(R.string.event_key_pa_setting_privacysetting_click);
                PrivacyPolicyActivity.start();
                break;
            case R.id.settings_log:
                CourseEventTracker.track(R.string.event_key_pa_setting_uploadlog_click);
                // The loading dialog stays up through the token request and the upload, and is
                // hidden only in onUploadLogSuccess or showMessage.
                showLoadingDialog();
                // Device and app details are logged before the token is requested, so they are
                // written ahead of the zip step in uploadLogFile.
                logDeviceInfo();
                requestLogUpload();
                break;
            case R.id.settings_cache:
                CourseEventTracker.track(R.string.event_key_pa_setting_cleanup_click);
                clearCache();
                break;
            case R.id.setting_login_out:
                CourseEventTracker.track(R.string.event_key_pa_setting_quitaccount_click);
                showLogoutDialog();
                break;
            case R.id.settings_flavor:
                showFlavorDialog();
                break;
            default:
                break;
        }
        // Runs after every branch, including settings_version, which has no case above and so
        // reaches only this tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showFlavorDialog() {
        // Both callbacks handed to the flavor chooser are onSignOutSuccess, so either one ends in
        // the same data wipe and return to login.
        CustomDialog.chooseFlavor(this, this::onSignOutSuccess, this::onSignOutSuccess);
    }

    /**
     * 退出
     */
    public void showLogoutDialog() {
        new PandaDialog(this).setDialogTitle(R.string.loginout_text)
                .setDialogMessage(R.string.sign_out_text).setDialogCancelable(true)
                .setDialogPositiveButton(R.string.quit_text, this::onLogoutConfirm)
                .setDialogNegativeButton(R.string.cancel_text, SystemSettingsActivity::onLogoutCancel)
                .show();
    }

    private void onLogoutConfirm(DialogInterface dialog, int which) {
        SettingPresenter settingPresenter = presenter;
        // Only starts the request; the outcome arrives later through the View2 callbacks below,
        // and both success and error lead to onSignOutSuccess.
        settingPresenter.signOut();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onLogoutCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * clear cache
     */
    public void clearCache() {
        showLoadingDialog();
        String logBasePath = LogFileUtils.getLogBasePath(SystemSettingsActivity.this);
        try {
            List<String> list = new ArrayList<>();
            list.add("nim");
            // Any exception from the deletion is swallowed, so the success toast below appears
            // even when nothing could be deleted.
            LogFileUtils.deleteFile(logBasePath, list);
        } catch (Exception e) {
        }
        hideLoadingDialog();
        // The logger is initialised again after the log directory has been cleared.
        AppConfig.initLogger(this);
        ToastUtils.showSuccess(getString(R.string.delete_app_cache));
    }

    @Override
    public void showMessage(String message) {
        hideLoadingDialog();
        ToastUtils.showError(message);
        // Also used for the empty-zip and failed-upload cases, so it closes the loading dialog
        // from the log click and drops any zip built so far.
        AppLogs.dropFile(logFilePath);
    }

    @Override
    public void showSigningOut() {
        showLoadingDialog();
    }

    public void dismissLoading() {
        hideLoadingDialog();
    }

    public void onUploadLogSuccess() {
        hideLoadingDialog();
        ToastUtils.showSuccess(getString(R.string.upload_log_success));
        AppLogs.dropFile(logFilePath);
    }

    @Override
    public void onSignOutSuccess() {
        // An EmptyHolder event is broadcast on the default EventBus before any user data is
        // cleared.
        EventBus.getDefault().post(new EmptyHolder());
        dismissLoading();
        UserDataPrefs.clear(this);
        // These writes come after UserDataPrefs.clear so the clear cannot remove the version
        // record or the two flags set to false.
        AppConfig.saveVersionAndChannel(this);
        UserDataPrefs.put(this,"isShowGuide",false);
        UserDataPrefs.put(this,"key_first_launch_protocol",false);
        ZCSobotApi.outCurrentUserZCLibInfo(this, "");
        LoginActivity.start();
        // Finishing after LoginActivity.start takes this screen off the back stack.
        finish();
    }

    @Override
    public void showSignOutError(String message) {
        Logger.tag("SystemSettingsActivity").error("signOutFailed->%s", message);
        // 接口不通也强制退出登录
        onSignOutSuccess();
    }

    @Override
    public void showQiniuToken(QiNiuTokenModel model) {
        // The upload starts directly from this callback, so the token is used as soon as the
        // presenter delivers it.
        uploadLogFile(model);
    }

    private void requestLogUpload() {
        presenter.fetchQiniuToken();
    }

    private void logDeviceInfo() {
        Logger.tag("SystemSettingsActivity").debug("网络类型:%s", NetworkUtils.getCurrentNetworkType(this));
        Logger.tag("SystemSettingsActivity").debug("平台类型:%s", "Android");

        Logger.tag("SystemSettingsActivity").debug("打包信息:%s", "com.example.student");

        Logger.tag("SystemSettingsActivity").debug("渠道编码:%s", AppConfig.getAppChannel(this));
        Logger.tag("SystemSettingsActivity").debug("版本信息:%s", AppConfig.getAppVersion(this));

        Logger.tag("SystemSettingsActivity").debug("用户标识:%s", AppLogs.getUserId(this, false));

        Logger.tag("SystemSettingsActivity").debug("机型信息:%s", Build.MODEL);
        Logger.tag("SystemSettingsActivity").debug("系统版本:%s", Build.VERSION.RELEASE);
        Logger.tag("SystemSettingsActivity").debug("SDK版本:%d", Build.VERSION.SDK_INT);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Times use a fixed GMT+08:00 zone rather than the device zone; for example, an install at
        // 00:30 UTC is logged as 08:30.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String installDate = dateFormat.format(AppTimeUtils.getAppInstallTime(this));
        Logger.tag("SystemSettingsActivity").debug("安装时间:%s", installDate);
        String updateDate = dateFormat.format(AppTimeUtils.getAppUpdateTime(this));
        Logger.tag("SystemSettingsActivity").debug("更新时间:%s", updateDate);
    }

    private void uploadLogFile(QiNiuTokenModel model) {
        // AppLogs packs the logs into one zip and returns a map holding the File under QI_NIU_FILE
        // and the upload key under QI_NIU_KEY; both casts below rely on those value types.
        HashMap<String, Object> logsMap = AppLogs.zipAppLogsToFileQiNiu(this, false);
        File logFile = (File) logsMap.get(AppLogs.QI_NIU_FILE);
        String key = (String) logsMap.get(AppLogs.QI_NIU_KEY);
        // A null file means no zip was produced, so showMessage reports that there is nothing to
        // upload and no upload starts.
        if (logFile == null) {
            Logger.tag("SystemSettingsActivity").debug("create logs zip file failed");
            showMessage(getString(R.string.no_log_upload_at_the_moment));
            return;
        }
        // Stored before the upload so the completion callback, which runs later, can drop the same
        // file.
        logFilePath = logFile.getAbsolutePath();
        UploadManager uploadManager = new UploadManager();
        // Success is decided by ResponseInfo.isOK; both branches close the loading dialog and drop
        // the zip, through onUploadLogSuccess or showMessage.
        uploadManager.put(logFile, key, model.getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    onUploadLogSuccess();
                    Logger.tag(tag).debug("complete-> success");
                } else {
                    showMessage(getString(R.string.upload_log_error));
                    Logger.tag(tag).debug("complete->%s", info.error);
                }
            }
        }, new UploadOptions(null, "application/zip", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null));
    }


}
