/*
 * Hosts the app's home screen: a Flutter fragment draws the UI, and this activity handles routing
 * extras, startup work, pop-ups and account actions. ARouter opens it with extras. initView builds
 * the fragment from request headers, injects the extras, registers for EventBus events, starts
 * third-party SDKs and asks the presenter for config, message and like data, then loads the
 * once-a-day banner and the user info. Log upload, cache clearing and logout arrive from Flutter
 * as EventBus events. For log upload, UploadLogEvent requests a token and the token delivered to
 * showQiNiuToken drives uploadLogZip; logFilePath is shared state so either completion path can
 * delete the zip. Back presses, activity results and permission results are forwarded to the
 * fragment.
 */
package com.pelnonor.pandastudent.index.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sobot.chat.ZCSobotApi;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.AppDataPrefs;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.AppTimeUtils;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.NetworkUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.core.model.LoginEvent;
import com.pelnonor.core.model.NotLoginEvent;
import com.pelnonor.flutter.interaction.ClearCacheEvent;
import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.flutter.interaction.LogoutEvent;
import com.pelnonor.flutter.interaction.UploadLogEvent;
import com.pelnonor.pandalibrary.banner.model.BannerItem;
import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.banner.adapter.BannerViewHolder;
import com.pelnonor.pandalibrary.banner.viewmodel.BannerViewModel;
import com.pelnonor.pandalibrary.banner.widget.BannerDialog;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandalibrary.common.misc.EmptyHolder;
import com.pelnonor.pandalibrary.common.utils.EventBusRegistrar;
import com.pelnonor.pandalibrary.common.utils.KeyboardResizeHelper;
import com.pelnonor.pandalibrary.common.utils.UpgradeManager;
import com.pelnonor.pandalibrary.common.widget.TopRemindView;
import com.pelnonor.pandalibrary2.helper.PrivacyPolicyDialog;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.ThirdSdkInitializer;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.index.contract.IndexContract;
import com.pelnonor.pandastudent.index.presenter.IndexSettingPresenter;
import com.pelnonor.pandastudent.login.ui.LoginActivity;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.viewmodel.UserInfoViewModel;
import com.pelnonor.pandastudent.register.ui.RegisterActivity;
import com.pelnonor.pandastudent.share.ActionUtils;
import com.pelnonor.pandastudent.storage.UserCache;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.ui.HomeFlutterFragment;
import com.pelnonor.pandastudent.wxsubscribe.SubscribeWXActivity;
import com.pelnonor.uploadstaff2.holder.EmptyStaffHolder;
import com.pelnonor.uploadstaff2.widget.StaffCartView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements IndexContract.IndexView {

    /**
     * Warning bar bound by MainActivity_ViewBinding; it is only made visible on devices below API
     * 21.
     */
    @BindView(R.id.tv_device)
    TopRemindView tvDevice;
    /**
     * Read after ARouter injection in initView: true sends 1 instead of 0 to loadConfigMessage and
     * also opens RegisterActivity on top of this screen.
     */
    boolean needRegister;
    boolean firstLogin;
    boolean comeFromLogin;
    int magicStoneCount;
    String extraSkipIndex;
    /**
     * A non-empty openId, together with scene, is sent to presenter.sendSubscribeWX, both when the
     * screen is first built and on each later intent.
     */
    String openId;
    int scene;
    /**
     * Assigned in initView; onBackPressed, onActivityResult and onRequestPermissionsResult
     * dereference it, so they depend on initView having run first.
     */
    HomeFlutterFragment homeFlutterContainer;

    public static void open() {
        ARouter.getInstance()
                .build("/index/main/activity")
                .navigation();

    }

    /**
     * Every call sets come_from_login to true; the register flag, first-login flag and magic stone
     * count come from the caller's login result.
     */
    public static void openWithLoginState(boolean needRegister, boolean isFirstLogin, int magicStoneCount) {
        ARouter.getInstance()
                .build("/index/main/activity")
                .withBoolean("needRegister", needRegister)
                .withInt("magic_stone_count", magicStoneCount)
                .withBoolean("first_login", isFirstLogin)
                .withBoolean("come_from_login", true)
                .navigation();
    }

    public static void openWithSkipIndex(String index) {
        ARouter.getInstance()
                .build("/index/main/activity")
                .withString("extra_skip_index", index)
                .navigation();
    }

    /**
     * @param templateId 模板id
     * @param reserved 预留字段
     */
    public static void openFromPush( String  openId,String  templateId, String  action, String reserved, int scene) {
        // All five push values travel as extras on the same route; open_id and scene are the
        // values this activity later uses for the subscription report.
        ARouter.getInstance()
                .build("/index/main/activity")
                .withString("open_id", openId)
                .withString("template_id", templateId)
                .withString("action", action)
                .withString("reserved", reserved)
                .withInt("scene", scene)
                .navigation();
    }

    /**
     * One presenter instance serves the whole activity: createPresenter hands it to the base
     * class, and every view callback and event handler below uses the same object.
     */
    private IndexSettingPresenter presenter = new IndexSettingPresenter<>();

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("Main->onCreated");
        super.onCreate(savedInstanceState);
        PrivacyPolicyDialog.showProtocolDialog(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;//校验Intent
        // The new push's extras replace the old ones before openId is read.
        setIntent(intent);
        // Injection reads from getIntent, so it must follow setIntent to pick up the new open_id
        // and scene.
        ARouter.getInstance().inject(this);
        if (TextUtils.isEmpty(openId)) return;
        presenter.sendSubscribeWX(openId, scene);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the Flutter fragment; super.onBackPressed is not
        // called here.
        homeFlutterContainer.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any other screen refreshes the Flutter course
        // list and consumes a pending deep-link URI.
        FlutterBridge.Companion.getInstance().refreshCourseList();
        handlePushUri();
    }

    @Override
    public void initView() {
        // Values collected for the Flutter home page: user agent, client info, cookie, display
        // name, optional avatar and base URL.
        HashMap<String, Object> headers = new HashMap<String, Object>();
        headers.put("User-Agent", BaseApplication.getContext().getUserAgent());
        headers.put("Client-info", BaseApplication.getContext().getClientInfo());
        headers.put("Cookie", UserDataPrefs.getCookie(BaseApplication.getContext()));
        String name = (String) UserDataPrefs.get(BaseApplication.getContext(), "name", "");
        // An empty stored name is replaced by the main_user_name_empty string, so the page never
        // receives a blank name.
        headers.put("name", TextUtils.isEmpty(name) ? BaseApplication.getContext().getResources().getString(R.string.main_user_name_empty) : name);
        UserInfoModel model = UserCache.getUserInfo();
        // The avatar key is added only when cached user info exists; otherwise it is absent from
        // the map.
        if (model != null) {
            headers.put("avatar", model.getData().getThumb());
        }
        headers.put("BaseUrl", BaseApplication.getContext().getBaseUrl());
        HomeFlutterFragment flutterFragment =
                (HomeFlutterFragment) new com.idlefish.flutterboost.containers.a.a(HomeFlutterFragment.class)
                        .a("home_page")
                        .a(headers)
                        .b();
        // Kept in a field so back presses, activity results and permission results can be
        // forwarded to this same fragment.
        homeFlutterContainer = flutterFragment;
        bannerManager = viewModelProvider.get(BannerViewModel.class);
        mineManager = viewModelProvider.get(UserInfoViewModel.class);
        // Injection runs before needRegister and openId are read further down in this method.
        ARouter.getInstance().inject(this);

        // Registration must happen before any settings event is posted; onDestroy unregisters the
        // activity from the default bus.
        EventBusRegistrar.register(this);
        //检测虚拟按键并修复底部布局
        checkNavigationBar();
        initStatusBar();

        // Below API 21 the warning bar shows the device's Android release inside the device-remind
        // text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvDevice.setText(String.format(getResources().getString(R.string.text_device_remind_title), Build.VERSION.RELEASE));
            tvDevice.setVisibility(View.VISIBLE);
        }

        showFragment(flutterFragment);

        initThirdSdk();
        // needRegister is mapped to 1 or 0 here, and the same flag decides on the next line
        // whether the register screen opens.
        presenter.loadConfigMessage(needRegister ? 1 : 0, ActionUtils.getVersionName(), 1);
        presenter.loadLikeConfig();
        if (needRegister) RegisterActivity.start();
        // A push that started this screen reports its subscription here; later ones arrive in onNewIntent.
        if (!TextUtils.isEmpty(openId)) presenter.sendSubscribeWX(openId, scene);
        loadBanners(true);
        loadMessage();
    }

    private void loadMessage() {
        // ignoreResponse discards every emitted model, so nothing on this screen reacts to the
        // user-info result.
        mineManager.getUserInfo().observe(this, model -> ignoreResponse(model));
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding only when the fragment is not yet added lets this method run again for the same
        // fragment without the fragment manager rejecting a second add.
        if (!fragment.isAdded()) {
            // 各个页面以show,hide形式存在，均需add到Activity中
            transaction.add(R.id.fragment_stub, fragment);
        }

        transaction.show(fragment).commit();
    }

    /**
     * Blocks a second banner dialog within this activity instance, checked before the stored date.
     */
    private boolean bannerShown = false;
    private BannerViewModel bannerManager;
    private UserInfoViewModel mineManager;

    //展示每日一次的banner
    private void loadBanners(boolean isHome) {
        // Nothing is requested once a banner was shown today, either by this instance or according
        // to the saved date.
        if (!shouldShowBanner()) return;
        MainActivity activity = this;
        bannerManager.getHomeBanners()
                .observe(activity, model -> activity.showBannerDialog(model));
    }

    private void showBannerDialog(ResponseModel<BannerResponse> model) {
        if (model.isSuccess()) {
            // A missing data object, a null list or an empty list shows nothing and leaves the day
            // unmarked, so the next check can try again.
            if (model.getData() == null || model.getData().getBanners() == null || model.getData().getBanners().size() <= 0) {
                return;
            }
            // The day is marked before the dialog opens, so the banner counts as shown even if the
            // user dismisses it at once.
            markBannerShown();
            BannerDialog dialog = new BannerDialog(this);
            // newBannerRequest gives the dialog a fresh BannerViewHolder whenever it asks for one.
            dialog.setBannerData(model.getData().getBanners(), MainActivity::newBannerRequest);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnBannerShowListener(new BannerDialog.OnBannerShowListener() {
                @Override
                public void onBannerShow(BannerItem data) {
                    CourseEventTracker.track(getString(R.string.event_key_pa_popup_banner_view),
                            getString(R.string.event_properties_key_banner_name), data.getName());
                }
            });
            dialog.setOnBannerClickListener(new BannerDialog.OnBannerClickListener() {
                @Override
                public void onBannerClick(BannerItem data, int position) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put(getString(R.string.event_properties_key_banner_name), data.getName());
                    // Rank is one-based: the banner at position 0 is reported as rank 1 and
                    // position 2 as rank 3.
                    properties.put(getString(R.string.event_properties_key_banner_rank), position + 1);
                    CourseEventTracker.track(getString(R.string.event_key_pa_popup_banner_click), properties);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    // Each dismissal advances dialog.index and reopens the same dialog while the
                    // index is still below the banner count, so banners appear one after another
                    // and the chain stops after the last one.
                    dialog.index++;
                    if (dialog.getBanners() != null && dialog.index < dialog.getBanners().size()) {
                        dialog.show();
                    }
                }
            });
            dialog.show();
        }
    }


    private static BannerViewHolder newBannerRequest() {

        return new BannerViewHolder();
    }

    public boolean shouldShowBanner() {
        if (bannerShown) {
            return false;
        }
        // Compares today's yyyyMMdd string in the device time zone with the date saved by
        // markBannerShown; with no saved date the strings differ and the banner is due.
        return !todayDate()
                .equals((String) AppDataPrefs.get(this, "key_show_banner_date", ""));
    }

    private String todayDate() {
        // Day granularity means the banner becomes due again once the local date changes.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private void markBannerShown() {
        AppDataPrefs.put(this, "key_show_banner_date", todayDate());
        bannerShown = true;
    }

    /**
     * 登录第三方SDK
     */
    private void initThirdSdk() {
        System.out.println("Main->loginThirdSdk");
        // SDK initialisation runs only when isInited reports false; the user logins below run on
        // every call.
        if (!ThirdSdkInitializer.isInited()) {
            System.out.println("Main->loginThirdSdk-need init");
            ThirdSdkInitializer.initThirdSdk(getApplicationContext());
        }
        System.out.println("Main->loginThirdSdk-do sdk login");
        logLoginInfo();
        initSobot();
        // Both the customer-service SDK above and the analytics login use the stored uuid as the
        // user identity.
        Tracker.sensorDataLogin((String) UserDataPrefs.get(this, "uuid", ""));
        ThirdSdkInitializer.registerSensorsData();

        presenter.loadConfig();
    }

    private void initSobot() {
        ZCSobotApi.initSobotSDK(this, "YOUR_SOBOT_APP_KEY",
                (String) UserDataPrefs.get(this, "uuid", ""));
    }

    private void logLoginInfo() {
        String userId = (String) UserDataPrefs.get(this, "user_id", "");
        String userName = (String) UserDataPrefs.get(this, "name", "");
        System.out.println("Main->loginXiaoNeng:" + userId + ":" + userName);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    // 请求成功 提示
    @Override
    public void onSubscribeSuccess() {
        SubscribeWXActivity.launch(true);
    }

    protected IndexSettingPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void showConfig(ConfigModel model) {
        // An empty version means there is no update to offer; otherwise the dialog title is
        // find_new_version followed by the version.
        String version = model.getAVer();
        if (TextUtils.isEmpty(version)) return;
        // A forced download makes the dialog non-skippable: forceDownload true gives isSkipAble
        // false.
        boolean isSkipAble = !model.getForceDownload();
        new UpgradeManager(this)
                .show(getString(R.string.find_new_version) + version, model.getUpdateTips(), model.getAdu(), "PandaStudent.apk", isSkipAble);
    }

    @Override
    public void showSubscribeError(String message) {
        ToastUtils.showError(message);
    }

    @Override
    public void showMessage(MessageModel model) {
        showMessageDialog(model);
    }

    @Override
    public void showQiNiuError(String message) {
        hideLoadingDialog();
        ToastUtils.showError(message);
        //根据七牛的token获取信息失败，就销毁日志文件
        AppLogs.dropFile(logFilePath);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void uploadLogSuccess() {
        hideLoadingDialog();
        ToastUtils.showSuccess(getString(R.string.upload_log_success));
        //上传日志成功之后，就销毁日志文件
        AppLogs.dropFile(logFilePath);
    }

    @Override
    public void onSignOutSuccess() {
        // Posting EmptyHolder finishes this activity through onEvent(EmptyHolder), as well as any
        // other subscriber to that event.
        EventBus.getDefault().post(new EmptyHolder());
        hideLoading();

        // Local sign-out wipes the user prefs, saves version and channel back, and resets the
        // guide and first-launch protocol flags to false before the login screen opens.
        UserDataPrefs.clear(this);
        AppConfig.saveVersionAndChannel(this);
        UserDataPrefs.put(this, "isShowGuide", false);
        UserDataPrefs.put(this, "key_first_launch_protocol", false);
        ZCSobotApi.outCurrentUserZCLibInfo(this, "");//退出客服SDK的登陆
        LoginActivity.start();
        finish();
    }

    @Override
    public void showSignOutError(String message) {
        Logger.t("SystemSettingsActivity").e("signOutFailed->%s", message);
        // A failed server sign-out is logged and then handled like a success, so the user is still
        // signed out locally.
        onSignOutSuccess();
    }

    @Override
    public void showQiNiuToken(QiNiuTokenModel token) {
        // This callback only forwards the token; uploadLogZip does the zipping and the upload.
        uploadLogZip(token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StaffCartView.clearCargo();
        EventBus.getDefault().unregister(this); // EventBus 反注册
    }

    @Subscribe
    public void onEvent(EmptyStaffHolder holder) {
        CourseEventTracker.track(R.string.event_key_pa_uploadmusic_view);
    }

    @Subscribe
    public void onEvent(EmptyHolder holder) {
        finish();
    }

    @Subscribe
    public void onEvent(NotLoginEvent event) {
        // Same local reset as onSignOutSuccess, but without posting EmptyHolder or signing out of
        // the customer-service SDK.
        UserDataPrefs.clear(this);
        AppConfig.saveVersionAndChannel(this);
        UserDataPrefs.put(this, "isShowGuide", false);
        UserDataPrefs.put(this, "key_first_launch_protocol", false);
        LoginActivity.start();
        finish();
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        FlutterBridge.Companion.getInstance().refreshCourseList();
    }

    @Subscribe
    public void onEvent(UploadLogEvent event) {
        CourseEventTracker.track(R.string.event_key_pa_setting_uploadlog_click);
        // The loading dialog stays up until uploadLogSuccess or showQiNiuError hides it; device
        // info is written to the log before the token is requested and the logs are zipped.
        showLoadingDialog();
        logDeviceInfo();
        presenter.loadQiNiuToken();
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        CourseEventTracker.track(R.string.event_key_pa_setting_quitaccount_click);
        MainActivity activity = this;
        // Sign-out runs only from the positive button, and cancel only dismisses; both buttons
        // report the click to analytics.
        new PandaDialog(this)
                .setDialogTitle(R.string.loginout_text)
                .setDialogMessage(R.string.sign_out_text)
                .setDialogCancelable(true)
                .setDialogPositiveButton(R.string.quit_text, (dialog, which) -> activity.onQuitConfirm(dialog, which))
                .setDialogNegativeButton(R.string.cancel_text, (dialog, which) -> onCancelClick(dialog, which))
                .show();
    }

    private void onQuitConfirm(DialogInterface dialog, int which) {
        presenter.signOut();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    @Subscribe
    public void onEvent(ClearCacheEvent event) {
        CourseEventTracker.track(R.string.event_key_pa_setting_cleanup_click);
        showLoadingDialog();
        String pathString = LogFileUtils.getLogBasePath(this);
        try {
            List<String> ignoreFiles = new ArrayList<>();
            // Entries named nim are passed to deleteFile as its ignore list.
            ignoreFiles.add("nim");
            LogFileUtils.deleteFile(pathString, ignoreFiles);
        } catch (Exception e) {
        }
        hideLoadingDialog();
        // The logger is set up again after its log directory has been cleared.
        AppConfig.initLogger(this);
        ToastUtils.showSuccess(getString(R.string.delete_app_cache));
    }

    /**
     * 上传日志用到的文件路径
     */
    private String logFilePath;

    private void logDeviceInfo() {
        //打印网络类型
        Logger.t(MainActivity.class.getSimpleName()).d("网络类型:%s", NetworkUtils.getCurrentNetworkType(this));
        Logger.t(MainActivity.class.getSimpleName()).d("平台类型:%s", "Android");
        Logger.t(MainActivity.class.getSimpleName()).d("打包信息:%s", "com.pelnonor.student");
        Logger.t(MainActivity.class.getSimpleName()).d("渠道编码:%s", AppConfig.getAppChannel(this));
        Logger.t(MainActivity.class.getSimpleName()).d("版本信息:%s", AppConfig.getAppVersion(this));
        Logger.t(MainActivity.class.getSimpleName()).d("用户标识:%s", AppLogs.getUserId(this, false));
        Logger.t(MainActivity.class.getSimpleName()).d("机型信息:%s", Build.MODEL);
        Logger.t(MainActivity.class.getSimpleName()).d("系统版本:%s", Build.VERSION.RELEASE);
        Logger.t(MainActivity.class.getSimpleName()).d("SDK版本:%d", Build.VERSION.SDK_INT);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Install and update times are formatted in a fixed GMT+08:00 zone, whatever the device's
        // own zone is.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String appInstall = format.format(AppTimeUtils.getAppInstallTime(this));
        Logger.t(MainActivity.class.getSimpleName()).d("安装时间:%s", appInstall);

        String appUpdate = format.format(AppTimeUtils.getAppUpdateTime(this));
        Logger.t(MainActivity.class.getSimpleName()).d("更新时间:%s", appUpdate);
    }

    /**
     * 处理日志压缩和上传到七牛的流程
     */
    private void uploadLogZip(QiNiuTokenModel token) {
        // The zip helper returns the file under QI_NIU_FILE and the remote key under QI_NIU_KEY; a
        // null file means there is nothing to upload.
        HashMap<String, Object> result = AppLogs.zipAppLogsToFileQiNiu(this, false);
        File logFile = (File) result.get(AppLogs.QI_NIU_FILE);
        String savePath = (String) result.get(AppLogs.QI_NIU_KEY);
        if (logFile == null) {
            Logger.t(MainActivity.class.getSimpleName()).d("create logs zip file failed");
            // This path hides the loading dialog and shows the no-logs message instead of starting
            // an upload.
            showQiNiuError(getString(R.string.no_log_upload_at_the_moment));
            return;
        }
        // Saved before the upload starts so that either completion path deletes this exact file.
        this.logFilePath = logFile.getAbsolutePath();

        new UploadManager()
                .put(logFile, savePath, token.getUpToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Success and failure both end with the loading dialog hidden and the zip
                        // at logFilePath dropped.
                        if (info.isOK()) {
                            uploadLogSuccess();
                            Logger.t(MainActivity.class.getSimpleName()).d("complete-> success");
                        } else {
                            showQiNiuError(getString(R.string.upload_log_error));
                            Logger.t(MainActivity.class.getSimpleName()).d("complete->%s", info.error);
                        }
                    }
                }, new UploadOptions(null, "application/zip", true, new UpProgressHandler() {
                    @Override
                    public void progress(String s, double percent) {

                    }
                }, null));
    }


    private void checkNavigationBar() {
        // The keyboard resize helper is attached only when no navigation bar is detected.
        if (!NetworkUtils.checkDeviceHasNavigationBar(this)) {
            KeyboardResizeHelper.attach(this);
        }
    }

    /**
     * 通用弹窗 *
     */
    private void showMessageDialog(MessageModel messageModel) {
        MessageModel.MessageBean data = messageModel.getData();
        // A response without data shows no dialog.
        if (data == null) return;
        MainActivity activity = this;
        // Not cancelable, so only the two buttons close it; title, message and both button labels
        // come from the model.
        new PandaDialog(this)
                .setDialogTitle(data.getTitle())
                .setDialogMessage(data.getContent())
                .setDialogPositiveButton(data.getConfirm(), (dialog, which) -> activity.handleMessageAction(data, dialog, which))
                .setDialogNegativeButton(data.getCancel(), (dialog, which) -> dismissMessageDialog(dialog, which))
                .setDialogCancelable(false)
                .show();
    }

    private void handleMessageAction(MessageModel.MessageBean data, DialogInterface dialog, int which) {
        // Without a urlType the confirm button only records the click.
        if (TextUtils.isEmpty(data.getUrlType())) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        // urlType must hold a decimal integer; Integer.valueOf throws NumberFormatException for
        // anything else.
        ActionUtils.openByType(this, Integer.valueOf(data.getUrlType()), data.getParams());
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void dismissMessageDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    private static void ignoreResponse(ResponseModel ignoreResponse) {

    }

    private void handlePushUri() {
        // action_uri is written by SchemeFilterActivity when a deep link arrives and stays set
        // until it is handled here.
        String actionUri = (String) UserDataPrefs.get(this, "action_uri", "");
        if (TextUtils.isEmpty(actionUri)) {
            return;
        }
        Uri uri = Uri.parse(actionUri);
        Logger.t(MainActivity.class.getSimpleName()).d("handlePushMessage->uri:%s", uri.toString());
        ActionUtils.handleAction(uri);
        // Removed after handling so the same link is not replayed on the next resume.
        UserDataPrefs.remove(this, "action_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Flutter fragment receives every result before the base class does.
        homeFlutterContainer.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(MainActivity.class.getSimpleName(), "onActivityResult: MTMTMT " + requestCode + " " + resultCode);
        // Only result codes 10 through 14 call notifyResult; any other code, 1001 included, gets
        // nothing beyond the forwarding above.
        if (resultCode != 1001){
            // 结果码 10-14 需通知 Flutter 侧
            switch (resultCode) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    FlutterBridge.Companion.getInstance().notifyResult();
                default:
                    break;
            }
        }
    }

    public void showDialog(View view){
        com.idlefish.flutterboost.f options = new com.idlefish.flutterboost.f.a().a("evaluateDialog").a(1111).a(new HashMap()).a();
        com.idlefish.flutterboost.c.a().a(options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(MainActivity.class.getSimpleName(), "onRequestPermissionsResult: MTMTMT " + requestCode);
        // Permission results reach the Flutter fragment after the base class has handled them.
        homeFlutterContainer.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
