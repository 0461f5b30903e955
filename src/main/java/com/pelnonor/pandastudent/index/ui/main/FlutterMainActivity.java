/*
 * Hosts the app's Flutter home. initView sets up FlutterBoost with a delegate that opens
 * ToFlutterActivity for a result, registers for EventBus events and embeds a HomeFlutterFragment
 * built with request headers and user info. Events such as FlutterMethodEvent, UploadLogEvent,
 * LogoutEvent and ClearCacheEvent are turned into IndexPresenter calls or local work. The
 * IndexContract.IndexView callbacks implemented here handle the outcomes. Log upload is a chain:
 * UploadLogEvent logs device info and requests a Qiniu token, showQiNiuToken zips and uploads the
 * logs, and both success and failure pass logFilePath to AppLogs.dropFile. Back presses, activity
 * results and permission results are forwarded to the fragment.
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

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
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
import com.pelnonor.core.model.LoginEvent;
import com.pelnonor.core.model.NotLoginEvent;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.AppTimeUtils;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.NetworkUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.flutter.interaction.ClearCacheEvent;
import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.flutter.interaction.LogoutEvent;
import com.pelnonor.flutter.interaction.UploadLogEvent;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandalibrary.common.misc.EmptyHolder;
import com.pelnonor.pandalibrary.common.utils.EventBusRegistrar;
import com.pelnonor.pandalibrary.common.utils.UpgradeManager;
import com.pelnonor.pandalibrary.common.widget.TopRemindView;
import com.pelnonor.pandalibrary.model.SmallProgram;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.ThirdSdkInitializer;
import com.pelnonor.pandastudent.ToFlutterActivity;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.index.contract.IndexContract;
import com.pelnonor.pandastudent.index.presenter.IndexPresenter;
import com.pelnonor.pandastudent.index.model.FlutterMethodEvent;
import com.pelnonor.pandastudent.login.model.LoginModel;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.viewmodel.UserInfoViewModel;
import com.pelnonor.pandastudent.share.ActionUtils;
import com.pelnonor.pandastudent.storage.UserCache;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.ui.HomeFlutterFragment;
import com.pelnonor.pandastudent.wxsubscribe.SubscribeWXActivity;
import com.pelnonor.uploadstaff2.holder.EmptyStaffHolder;

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FlutterMainActivity extends BaseActivity implements IndexContract.IndexView {
  /**
   * createPresenter returns this same instance through getPresenter, so one presenter serves the
   * whole activity.
   */
  private IndexPresenter presenter = new IndexPresenter();

  @BindView(R.id.tv_device) TopRemindView tvDevice;
  /**
   * Assigned in initView. Its user-info stream is observed each time a send_login_model_to_native
   * event carries a model.
   */
  private UserInfoViewModel mineService;



  @Override protected BasePresenter createPresenter() {
    return getPresenter();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    System.out.println("flutterMain->onCreated");
    super.onCreate(savedInstanceState);
  }

  @Override protected void onNewIntent(Intent intent) {
    System.out.println("flutterMain===>onNewIntent==========");
    super.onNewIntent(intent);
  }

  @Override public void onBackPressed() {
    // super.onBackPressed is never called; the fragment's popBackStack decides what back does.
    // flutterFragment must already be set by initView.
    flutterFragment.popBackStack();
  }

  @Override protected void onResume() {
    super.onResume();
    handlePushUri();
  }

  /**
   * A deep link stored by SchemeFilterActivity is handled once, at the next resume, and then removed.
   */
  private void handlePushUri() {
    String actionUri = (String) UserDataPrefs.get(this, "action_uri", "");
    if (TextUtils.isEmpty(actionUri)) {
      return;
    }
    Logger.t("FlutterMainActivity").d("handlePushMessage->uri:%s", actionUri);
    // The key is removed before handleAction runs, so a link whose handling throws is not replayed
    // on a later resume.
    UserDataPrefs.remove(this, "action_uri");
    ActionUtils.handleAction(Uri.parse(actionUri));
  }

  @Override public void initView() {
    FlutterInjector.a().b().a(this);

    // Both delegate methods a and b start ToFlutterActivity through
    // FlutterBoost.a().d().startActivityForResult, passing route.c() as the request code. Method c
    // only logs and returns false.
    FlutterBoost.a().setup(PandaStudentApplication.getContext(), new FlutterBoostDelegate(){
      @Override
      public void a(FlutterBoostRouteOptions route) {
        Log.e("FlutterMainActivity", "pushNativeRoute: MTMTMT " + route.a() );
        // Method a launches a plain ToFlutterActivity intent; route.c() is the only value taken
        // from route here.
        Intent intent = new Intent(FlutterBoost.a().d(),ToFlutterActivity.class);
        FlutterBoost.a().d().startActivityForResult(intent,route.c());
      }

      @Override
      public void b(FlutterBoostRouteOptions route) {
        Log.e("FlutterMainActivity", "pushFlutterRoute: MTMTMT " + route.a() );
        // Method b builds a cached-engine intent for ToFlutterActivity with a transparent
        // background, feeding route.d(), route.a() and route.b() into the builder.
        Intent intent =
            new FlutterBoostActivity.CachedEngineIntentBuilder(ToFlutterActivity.class)
                .a(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .a(false)
                .b(route.d())
                .a(route.a())
                .a(route.b())
                .a(FlutterBoost.a().d());
        FlutterBoost.a().d().startActivityForResult(intent,route.c());
      }

      @Override
      public boolean c(FlutterBoostRouteOptions route) {
        Log.e("FlutterMainActivity", "popRoute: MTMTMT " + route.a() );
        return false;
      }
    }, engine1 -> onFlutterEngine(engine1), new FlutterBoostSetupOptions.Builder().a(false).a());
    // mineService must be set here before any FlutterMethodEvent with a login model is handled,
    // because that handler calls mineService.getUserInfo().
    mineService = viewModelProvider.get(UserInfoViewModel.class);
    ARouter.getInstance().inject(this);
    // Without this registration none of the @Subscribe handlers below would run; onDestroy
    // unregisters.
    EventBusRegistrar.register(this);

    initStatusBar();

    // Devices below API 21 get a visible warning, with the release string filled into
    // text_device_remind_title.
    if (Build.VERSION.SDK_INT < 21) {
      tvDevice.setText(String.format(getResources().getString(R.string.text_device_remind_title),
          Build.VERSION.RELEASE));
      tvDevice.setVisibility(View.VISIBLE);
    }

    showFlutterFragment();
  }
  /**
   * Set by showFlutterFragment. onBackPressed, onActivityResult and onRequestPermissionsResult
   * call it directly, so they rely on initView having run.
   */
  HomeFlutterFragment flutterFragment;
  private void showFlutterFragment() {
    // The map is given to the fragment builder together with "splash_page". It holds User-Agent,
    // Client-info and Cookie values, a display name, an avatar when cached user info exists, and
    // the base URL.
    Map<String, Object> experiments = new HashMap<>();

    experiments.put("User-Agent", BaseApplication.getContext().getUserAgent());
    experiments.put("Client-info", BaseApplication.getContext().getClientInfo());
    experiments.put("Cookie", UserDataPrefs.getCookie(BaseApplication.getContext()));
    String name = (String) UserDataPrefs.get(BaseApplication.getContext(), "name", "");
    // An empty or missing stored name is replaced by the main_user_name_empty string, so Flutter
    // gets a placeholder instead of an empty name.
    experiments.put("name", TextUtils.isEmpty(name)? BaseApplication.getContext().getResources().getString(R.string.main_user_name_empty) : name);
    UserInfoModel userInfo = UserCache.getUserInfo();
    if(userInfo != null){
      experiments.put("avatar", userInfo.getData().getThumb());
    }
    experiments.put("BaseUrl", BaseApplication.getContext().getBaseUrl());

    flutterFragment = (HomeFlutterFragment) new FlutterBoostFragment.CachedEngineFragmentBuilder(
        HomeFlutterFragment.class)
        .a("splash_page")
        .a(experiments)
        .b();

    FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
    // A newly built fragment normally takes the add branch into fragment_stub; the else branch
    // only shows it.
    if (!flutterFragment.isAdded()) {
      ft.add(R.id.fragment_stub, flutterFragment)
          .show(flutterFragment)
          .commit();
    } else {
      ft.show(flutterFragment)
          .commit();
    }
  }

  private void loginThirdSdk() {
    System.out.println("Main->loginThirdSdk");
    // The isInited check keeps initThirdSdk from running again once done, while
    // registerSensorsData runs on every call.
    if (!ThirdSdkInitializer.isInited()) {
      System.out.println("Main->loginThirdSdk-need init");
      ThirdSdkInitializer.initThirdSdk(getApplicationContext());
    }

    System.out.println("Main->loginThirdSdk-do sdk login");
    ThirdSdkInitializer.registerSensorsData();
  }

  protected IndexPresenter getPresenter() {
    return presenter;
  }

  @Override public void showConfig(ConfigModel configModel) {
    // An empty version in the config means no upgrade prompt is shown.
    String newAVer = configModel.getAVer();
    if (TextUtils.isEmpty(newAVer)) {
      return;
    }

    // canCancel is the inverse of getForceDownload: forceDownload true gives canCancel false. The
    // file name passed is PandaStudent.apk.
    boolean canCancel = !configModel.getForceDownload();
    String description = configModel.getUpdateTips();
    String downloadUrl = configModel.getAdu();
    new UpgradeManager(this).show(
        getString(R.string.find_new_version) + newAVer, description,
        downloadUrl, "PandaStudent.apk", canCancel);
  }

  @Override public void onSubscribeSuccess() {
    SubscribeWXActivity.launch(true);
  }

  @Override public void showSubscribeError(String error) {
    ToastUtils.showError(error);
  }

  @Override public void showMessage(MessageModel model) {
    showMessageDialog(model);
  }

  /**
   * Used for a failed token request, a missing zip and a failed upload alike. It hides the loading
   * dialog shown by the UploadLogEvent handler.
   */
  @Override public void showQiNiuError(String error) {
    hideLoadingDialog();
    ToastUtils.showError(error);
    AppLogs.dropFile(logFilePath);
  }

  @Override public void showLoading() {
    showLoadingDialog();
  }

  public void hideLoading() {
    hideLoadingDialog();
  }

  public void onUploadLogSuccess() {
    hideLoadingDialog();
    ToastUtils.showSuccess(getString(R.string.upload_log_success));
    AppLogs.dropFile(logFilePath);
  }

  @Override public void onSignOutSuccess() {
    hideLoadingDialog();
    UserDataPrefs.clear(this);
    AppConfig.saveVersionAndChannel(this);
    // After all prefs are cleared, version and channel are saved again and the guide and
    // first-launch protocol flags are stored as false. The same four steps recur in the
    // NotLoginEvent and LogoutEvent handlers.
    UserDataPrefs.put(this, "isShowGuide", false);
    UserDataPrefs.put(this, "key_first_launch_protocol", false);
    //登出，清除用户信息
    ZCSobotApi.outCurrentUserZCLibInfo(this, "");
  }

  @Override public void showSignOutError(String error) {
    Logger.t("SystemSettingsActivity").e("signOutFailed->%s", error);
    // A failed sign-out still runs the local sign-out, so this device ends up logged out either
    // way.
    onSignOutSuccess();
  }

  @Override public void showQiNiuToken(QiNiuTokenModel model) {
    uploadLogs(model);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe public void onEvent(EmptyStaffHolder staff) {
    CourseEventTracker.track(R.string.event_key_pa_uploadmusic_view);
  }

  @Subscribe public void onEvent(EmptyHolder empty) {
    // Any EmptyHolder event closes this activity.
    finish();
  }

  /**
   * Runs on the main thread, while the other handlers here use EventBus's default posting thread.
   */
  @Subscribe (threadMode = ThreadMode.MAIN)
  public void onEvent(NotLoginEvent notLoginEvent) {
    UserDataPrefs.clear(this);
    AppConfig.saveVersionAndChannel(this);
    UserDataPrefs.put(this, "isShowGuide", false);
    UserDataPrefs.put(this, "key_first_launch_protocol", false);
    // Unlike the LogoutEvent handler, this one also tells Flutter the login is invalid and does
    // not call ZCSobotApi.
    FlutterBridge.Companion.getInstance().notifyLoginInvalid();
  }



  @Subscribe public void onEvent(LoginEvent loginEvent) {
    FlutterBridge.Companion.getInstance().sendInitCall();
  }

  @Subscribe public void onEvent(FlutterMethodEvent flutterMethodEvent) {
    Logger.t(getClass().getName()).d("FlutterMethodEvent===>"+flutterMethodEvent.getEventName() + "   flutterMethodEvent.getEventValue() =====>" + flutterMethodEvent.getEventValue());
    switch (flutterMethodEvent.getEventName()) {
      // Replies success(true) only after reportAppActive has set up the third-party SDKs and asked
      // the presenter to report app_active.
      case "init_native_sdk":
        reportAppActive();
        flutterMethodEvent.getResult().success(true);
        break;
      // The upload_new_user_info and login_sensor_sdk cases send no reply through getResult().
      case "upload_new_user_info":
        presenter.reportEvent("register");
        break;
      case "login_sensor_sdk":
        Tracker.sensorDataLogin((String) UserDataPrefs.get(this, "uuid", ""));
        presenter.loadUserProfile();
        break;
      // loadConfig runs in every case. The reply is true only when the value is a Map holding a
      // non-null "model"; a non-Map value or a missing model falls through to success(false).
      case "send_login_model_to_native":
        presenter.loadConfig();
        if (flutterMethodEvent.getEventValue() instanceof Map) {
          Map result = (Map) flutterMethodEvent.getEventValue();
          Object model = result.get("model");
          if (model != null) {
            // Round-tripping the untyped model through JSON lets Gson fill a LoginModel by field
            // name.
            Gson gson = new Gson();
            String json = gson.toJson(model);
            LoginModel loginModel = gson.fromJson(json, LoginModel.class);
            presenter.onLogin(loginModel);
            mineService.getUserInfo().observe(this, FlutterMainActivity::handleResponse);

            presenter.loadLikeConfig();

            flutterMethodEvent.getResult().success(true);
            // This break skips the success(false) below, so each event of this name gets exactly
            // one reply.
            break;
          }
        }
        flutterMethodEvent.getResult().success(false);
        break;
      // Unknown event names are ignored and get no reply.
      default:
        break;
    }
  }

  private void reportAppActive() {
    loginThirdSdk();
    presenter.reportEvent("app_active");
  }

  @Subscribe public void onEvent(UploadLogEvent event) {
    CourseEventTracker.track(R.string.event_key_pa_setting_uploadlog_click);
    // The loading dialog stays up until showQiNiuError or onUploadLogSuccess hides it.
    showLoadingDialog();
    // Device details go to the log first, ahead of the token request that leads to zipping the
    // logs.
    logDeviceInfo();
    presenter.loadQiNiuToken();
  }

  @Subscribe public void onEvent(LogoutEvent event) {
    UserDataPrefs.clear(this);
    AppConfig.saveVersionAndChannel(this);
    UserDataPrefs.put(this, "isShowGuide", false);
    UserDataPrefs.put(this, "key_first_launch_protocol", false);
    //登出，清除用户信息
    ZCSobotApi.outCurrentUserZCLibInfo(this, "");
  }

  @Subscribe public void onEvent(ClearCacheEvent event) {
    CourseEventTracker.track(R.string.event_key_pa_setting_cleanup_click);
    showLoadingDialog();

    String logPath = LogFileUtils.getLogBasePath(this);
    try {
      List<String> fillterLogs = new ArrayList<>();
      fillterLogs.add("nim");
      LogFileUtils.deleteFile(logPath, fillterLogs);
    } catch (Exception ex) {

    }

    hideLoadingDialog();

    // The logger is set up again after log files under the base path were deleted.
    AppConfig.initLogger(this);
    ToastUtils.showSuccess(getString(R.string.delete_app_cache));
  }

  /**
   * Path of the last zip made by uploadLogs, handed to AppLogs.dropFile by showQiNiuError and
   * onUploadLogSuccess.
   */
  private String logFilePath;

  private void logDeviceInfo() {
    Logger.t("FlutterMainActivity").d("网络类型:%s", NetworkUtils.getCurrentNetworkType(this));
    Logger.t("FlutterMainActivity").d("平台类型:%s", "Android");
    Logger.t("FlutterMainActivity").d("打包信息:%s", "com.pelnonor.student");
    Logger.t("FlutterMainActivity").d("渠道编码:%s", AppConfig.getAppChannel(this));
    Logger.t("FlutterMainActivity").d("版本信息:%s", AppConfig.getAppVersion(this));
    Logger.t("FlutterMainActivity").d("用户标识:%s", AppLogs.getUserId(this, false));
    Logger.t("FlutterMainActivity").d("机型信息:%s", Build.MODEL);
    Logger.t("FlutterMainActivity").d("系统版本:%s", Build.VERSION.RELEASE);
    Logger.t("FlutterMainActivity").d("SDK版本:%d", Build.VERSION.SDK_INT);
    // The format is pinned to GMT+08:00, so times read the same whatever the device zone. For
    // example, an instant at 00:00 UTC prints as 08:00:00.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    final String installTime = format.format(AppTimeUtils.getAppInstallTime(this));
    Logger.t("FlutterMainActivity").d("安装时间:%s", installTime);
    final String updateTime = format.format(AppTimeUtils.getAppUpdateTime(this));
    Logger.t("FlutterMainActivity").d("更新时间:%s", updateTime);
  }


  private void uploadLogs(QiNiuTokenModel model) {
    // The map carries the zip under QI_NIU_FILE and the object key under QI_NIU_KEY. A null file
    // ends in the no_log_upload_at_the_moment error, and logFilePath is left unchanged.
    Map<String, Object> map = AppLogs.zipAppLogsToFileQiNiu(this, false);

    File file = (File) map.get(AppLogs.QI_NIU_FILE);
    String key = (String) map.get(AppLogs.QI_NIU_KEY);

    if (file == null) {
      Logger.t("FlutterMainActivity").d("create logs zip file failed");
      showQiNiuError(getString(R.string.no_log_upload_at_the_moment));
      return;
    }

    logFilePath = file.getAbsolutePath();

    UploadManager uploadManager = new UploadManager();
    // The upload uses the presenter's token and the content type application/zip. info.isOK()
    // alone decides between success and the upload_log_error path, and the progress callback is
    // empty.
    uploadManager.put(file, key, model.getUpToken(), new UpCompletionHandler() {
      @Override public void complete(String key, ResponseInfo info, JSONObject res) {
        if (info.isOK()) {
          FlutterMainActivity.this.onUploadLogSuccess();
          Logger.t("FlutterMainActivity").d("complete-> success");
        } else {
          FlutterMainActivity.this.showQiNiuError(getString(R.string.upload_log_error));
          Logger.t("FlutterMainActivity").d("complete->%s", info.error);
        }
      }
    }, new UploadOptions(null, "application/zip", true, new UpProgressHandler() {
      @Override public void progress(String key, double percent) {
      }
    }, null));
  }

  private void showMessageDialog(MessageModel model) {
    // Without data no dialog appears. The dialog is not cancelable, so it closes only through its
    // buttons.
    final MessageModel.MessageBean data = model.getData();

    if (data == null) {
      return;
    }

    new PandaDialog(this).setDialogTitle(data.getTitle())
        .setDialogMessage(data.getContent())
        .setDialogPositiveButton(data.getConfirm(),
            (dialogInterface, i) -> onDialogConfirm(data, dialogInterface, i))
        .setDialogNegativeButton(data.getCancel(),
            (dialogInterface, i) -> onDialogCancel(dialogInterface, i))
        .setDialogCancelable(false)
        .show();
  }

  private void onDialogConfirm(MessageModel.MessageBean data, DialogInterface dialogInterface,
      int i) {
    // An empty url type only records the click. Otherwise the type is parsed as an int and sent
    // with params to ActionUtils.openByType, so urlType "3" becomes 3.
    if (TextUtils.isEmpty(data.getUrlType())) {
      SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
      return;
    }

    final SmallProgram params = data.getParams();
    final int actionType = Integer.valueOf(data.getUrlType());
    ActionUtils.openByType(FlutterMainActivity.this, actionType, params);
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }

  /**
   * Cancel dismisses the dialog explicitly before recording the click.
   */
  private static void onDialogCancel(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The fragment receives the result before super does. The bridge is notified only for result
    // codes 0, 1001 and 10 to 14; other codes reach the fragment but are not announced.
    flutterFragment.onActivityResult(requestCode,resultCode,data);
    super.onActivityResult(requestCode, resultCode, data);
    Log.e("FlutterMainActivity", "onActivityResult: MTMTMT " + requestCode + " " + resultCode );
    switch (resultCode) {
      case 0:
      case 1001:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        FlutterBridge.Companion.getInstance().notifyActivityResult();
        break;
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    Log.e("FlutterMainActivity", "onRequestPermissionsResult: MTMTMT " + requestCode );
    // Permission results reach the fragment after the activity's own handling.
    flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private static void handleResponse(ResponseModel model) {
  }

  private static void onFlutterEngine(FlutterEngine engine) {
  }

}
