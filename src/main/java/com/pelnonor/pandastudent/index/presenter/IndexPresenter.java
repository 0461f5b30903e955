/*
 * Runs start-up network work for the index screen. Each load method subscribes to an IndexApi or
 * LoginRepository observable and registers the subscription with addDisposable, sending each
 * result and failure to a private handler. The handlers write data to UserDataPrefs, LikeGifCache
 * or UserCache, or pass it to the attached IndexView. saveLoginInfo stores user_id in preferences,
 * and reportEvent reads it back later. The course-type keys written by saveConfig are the ones
 * IndexSettingPresenter's lookups read.
 */
package com.pelnonor.pandastudent.index.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.logging.core.TagLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.pelnonor.core.component.like.gif.LikeGifCache;
import com.pelnonor.core.model.LikeModel;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandastudent.OaidHelper;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.ThirdSdkInitializer;
import com.pelnonor.pandastudent.index.api.IndexApi;
import com.pelnonor.pandastudent.index.contract.IndexContract;
import com.pelnonor.pandastudent.login.model.LoginModel;
import com.pelnonor.pandastudent.login.repository.LoginRepository;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.UserProfile;
import com.pelnonor.pandastudent.storage.UserCache;
import com.pelnonor.util.AdTrackUtil;
import com.pelnonor.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexPresenter<V extends IndexContract.IndexView> extends BasePresenter<V> {
    /**
     * Supplies the config, like and upload-token observables.
     */
    private IndexApi indexRepository;
    private LoginRepository loginRepository;
    /**
     * The application context is used for every preference write, so stored values do not depend
     * on a screen's lifetime.
     */
    private Context appContext;

    public IndexPresenter() {
        this.indexRepository = new IndexApi();
        this.loginRepository = new LoginRepository();
        this.appContext = PandaStudentApplication.getContext();
    }

    /**
     * 获取配置参数
     */
    public void loadConfig() {
        // The client name and version are fixed literals here, not read from the installed build.
        addDisposable(indexRepository.getConfig("appstudent", "4.5.20")
                .subscribe(n -> handleConfig(n),
                        e -> logConfigError(e)));
    }

    private void handleConfig(ConfigModel model) throws Exception {
        // The view is notified only when the server's version string differs from the installed
        // one. For example, "4.5.20" against an installed "4.5.20" skips showConfig.
        if (!TextUtils.equals(model.getAVer(), LibBaseApplication.getAppVersionName())) {
            getView().showConfig(model);
        }
        // Saving still happens when the versions match, so the stored values are refreshed on
        // every successful response.
        saveConfig(model);
        TagLogger.tag("IndexPresenter").debug("getConfig->%s", model.toString());
    }

    private static void logConfigError(Throwable e) throws Exception {
        TagLogger.tag("IndexPresenter").debug(e.toString());
    }

    public void loadLikeConfig() {
        addDisposable(indexRepository.getLike()
                .subscribe(n -> handleLikeConfig(n),
                        e -> handleLikeError(e)));
    }

    private static void handleLikeConfig(LikeModel model) throws Exception {
        // On an unsuccessful response, the first error message is logged and the cached GIF is
        // removed.
        if (model.isSuccessful()) {
            LikeGifCache.saveGif(model);
        } else {
            TagLogger.tag("IndexPresenter").debug("getLikeConfig->%s", model.getErrors().get(0).getErrMsg());
            LikeGifCache.removeGif();
        }
    }

    /**
     * A transport failure also clears the cached GIF.
     */
    private static void  handleLikeError(Throwable e) throws Exception {
        TagLogger.tag("IndexPresenter").debug("getLikeConfig->%s", e.toString());
        LikeGifCache.removeGif();
    }



    /**
     * Every key is overwritten on each successful config load. The *_typeid and *_typeids keys are
     * the ones matchCourseTypeIds reads.
     */
    private void saveConfig(ConfigModel model) {
        UserDataPrefs.put(appContext, "image_service", model.getImageService());
        UserDataPrefs.put(appContext, "tcs_tel", model.getTcsTel());
        UserDataPrefs.put(appContext, "ver", model.getVer());
        UserDataPrefs.put(appContext, "ucs_tel", model.getUcsTel());
        UserDataPrefs.put(appContext, "vue_url", model.getStuVueUrl());
        UserDataPrefs.put(appContext, "device_course_typeid", model.getDeviceCourseTypeId());
        UserDataPrefs.put(appContext, "test_course_typeid", model.getTestCourseTypeId());
        UserDataPrefs.put(appContext, "device_course_typeids", model.getDeviceCourseTypeIdStr());
        UserDataPrefs.put(appContext, "test_course_typeids", model.getTestCourseTypeIdStr());
        UserDataPrefs.put(appContext, "stat_service", model.getStatService());
        UserDataPrefs.put(appContext, "stat_report_interval", model.getStatReportInterval());
        UserDataPrefs.put(appContext, "stat_rule", model.getStatRule());
        UserDataPrefs.put(appContext, "key_doctor_net_url", model.getIps());
        AppConfig.setStringCache(model.getTestCourseTypeIds());
    }

    public void loadQiNiuToken() {
        addDisposable(indexRepository.getQiNiuToken()
                .subscribe(n -> handleQiNiuToken(n),
                        e -> handleQiNiuError(e)));
    }

    private void handleQiNiuToken(QiNiuTokenModel model) throws Exception {
        // An empty error list counts as success. Otherwise the first error message goes to both
        // the log and the view.
        if (model.getErrors().size() == 0) {
            getView().showQiNiuToken(model);
        } else {
            TagLogger.tag("SettingPresenter").info("getQiNiuToken->%s",
                    model.getErrors().get(0).getErrMsg());
            getView().showQiNiuError(
                    model.getErrors().get(0).getErrMsg());
        }
    }

    private void handleQiNiuError(Throwable e) throws Exception {
        TagLogger.tag("SettingPresenter").debug("getQiNiuToken->%s", e.toString());
        // On a transport failure the view gets a localized generic message, not the exception
        // text.
        getView().showQiNiuError(LibBaseApplication.getContext().getString(R.string.upload_log_error));
    }

    /**
     * Builds the tracking JSON and posts it through postMarket. For channel "114" it sends
     * ad_channel "8" and channel_id "4357", and it adds track_id only for the app_active event.
     * Any other channel sends ad_channel "0" and its own channel id.
     */
    public void reportEvent(String event) {
        JSONObject jsonObject = new JSONObject();
        String channelId = DeviceUtils.getChannelId();
        try {
            jsonObject.put("sc_device_id", SensorsDataAPI.sharedInstance().getAnonymousId());
            jsonObject.put("platform", "1");
            jsonObject.put("imei", DeviceUtils.getDeviceId());
            jsonObject.put("android_id", DeviceUtils.getAndroidId());
            jsonObject.put("oaid", OaidHelper.getOaid());
            jsonObject.put("ad_channel", channelId.equals("114") ? "8" : "0");
            jsonObject.put("channel_id", channelId.equals("114") ? "4357" : DeviceUtils.getChannelId());
            if (event.equals("app_active") && channelId.equals("114")) {
                jsonObject.put("track_id", AdTrackUtil.hwTrackId);
            }
            // user_id comes from the value saveLoginInfo stored. It is left out when empty, and
            // always for app_active.
            String userId = (String) UserDataPrefs.get(appContext, "user_id", "");
            if (!TextUtils.isEmpty(userId) && !event.equals("app_active")) {
                jsonObject.put("user_id", userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postMarket(event, jsonObject.toString());
    }


    /**
     * The response is only logged, on both success and failure, and nothing reaches the view.
     */
    public void postMarket(String activeType, String trackData) {
        addDisposable(loginRepository.postMarket(activeType, trackData)
                .subscribe(n -> logPostMarket(n),
                        e -> logPostMarketError(e)));
    }

    private static void logPostMarket(ResponseModel responseModel) throws Exception {
        TagLogger.tag("IndexPresenter").info("MTMTMT postMarket");
    }

    private static void logPostMarketError(Throwable e) throws Exception {
        TagLogger.tag("IndexPresenter").debug(e.toString());
    }


    public void onLogin(LoginModel model) {
        saveLoginInfo(model);
    }

    /**
     * Writes the user fields under fixed preference keys and builds a cookie string from the login
     * cookie value.
     */
    private void saveLoginInfo(LoginModel model) {
        UserDataPrefs.put(appContext, "user_id", model.getUser().getUserId());
        UserDataPrefs.put(appContext, "name", model.getUser().getName());
        UserDataPrefs.put(appContext, "mobile", model.getUser().getMobile());
        UserDataPrefs.put(appContext, "ca_name", model.getUser().getCaName());
        UserDataPrefs.put(appContext, "ca_mobile", model.getUser().getCaMobile());
        UserDataPrefs.put(appContext, "uuid", model.getUser().getUuid());
        UserDataPrefs.setCookie(appContext, "app_user=" + model.getCookie() + "; path=/; domain=.edu-app.example");
    }

    /**
     * 获取 用户信息
     */
    public void loadUserProfile() {
        addDisposable(loginRepository.fetchUserProfile()
                .subscribe(n -> handleUserProfile(n),
                        e -> logError(e)));
    }

    /**
     * Only a successful response is cached. The analytics profile is updated right after the cache
     * write.
     */
    private static void handleUserProfile(ResponseModel responseModel) throws Exception {
        if (responseModel.isSuccess()) {
            UserCache.saveUserProfile((UserProfile) responseModel.getData());
            ThirdSdkInitializer.setSensorsUserProfile();
        }
    }

    // failures while loading the profile are ignored
    private static void logError(Throwable e) throws Exception {
    }

}
