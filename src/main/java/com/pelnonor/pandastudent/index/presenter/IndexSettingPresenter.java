/*
 * Presenter for the settings side of the index screen. It repeats the config, like and
 * upload-token loading found in IndexPresenter, and adds WeChat service subscription, message
 * fetching and sign-out. It also offers static course-type checks that read preference keys saved
 * by saveConfig. Every request is registered with addDisposable. Response handlers treat an empty
 * error list or isSuccessful as success, and otherwise pass on the first error message. Sign-out
 * shows loading first, and both of its outcomes report back through the view.
 */
package com.pelnonor.pandastudent.index.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.logging.core.TagLogger;
import com.pelnonor.core.component.like.gif.LikeGifCache;
import com.pelnonor.core.model.LikeModel;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.index.api.IndexApi;
import com.pelnonor.pandastudent.index.contract.IndexContract;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;

public class IndexSettingPresenter<V extends IndexContract.IndexView> extends BasePresenter<V> {
    private IndexApi indexRepository;
    private Context appContext;

    public IndexSettingPresenter() {
        this.indexRepository = new IndexApi();
        this.appContext = PandaStudentApplication.getContext();
    }

    /**
     * These checks are static and need no presenter. Until a config has been saved, both return
     * false for every id.
     */
    public static boolean isDeviceCourseType(Context context, String courseTypeId) {
        if (TextUtils.isEmpty(courseTypeId)) {
            return false;
        }

        return matchCourseTypeIds(context, "device_course_typeids", "device_course_typeid", courseTypeId);
    }

    public static boolean isTestCourseType(Context context, String courseTypeId) {
        if (TextUtils.isEmpty(courseTypeId)) {
            return false;
        }

        return matchCourseTypeIds(context, "test_course_typeids", "test_course_typeid", courseTypeId);
    }

    /**
     * The comma-joined list key is preferred, and the single-id key is used only when the list is
     * empty. Each id in the stored list must be wrapped in commas. For example, with ",12,34," the
     * id "34" matches because ",34," is present, while "3" does not.
     */
    private static boolean matchCourseTypeIds(Context context, String keyCourseTypes, String keyCourseType, String courseTypeId) {
        String tempCourseTypeIds = (String) UserDataPrefs.get(context, keyCourseTypes, "");
        if (tempCourseTypeIds != null && !tempCourseTypeIds.isEmpty()) {
            return tempCourseTypeIds.contains("," + courseTypeId + ",");
        } else {
            tempCourseTypeIds = (String) UserDataPrefs.get(context, keyCourseType, "");
            if (tempCourseTypeIds != null && !tempCourseTypeIds.isEmpty()) {
                // The fallback compares the whole string exactly, so "34" matches only "34".
                return tempCourseTypeIds.equals(courseTypeId);
            } else {
                return false;
            }
        }
    }

    /**
     * 获取配置参数
     */
    public void loadConfig() {
        // The client name and version are fixed literals here.
        addDisposable(indexRepository.getConfig("appstudent", "4.5.20")
                .subscribe(n -> handleConfig(n),
                        e -> logConfigError(e)));
    }

    private void handleConfig(ConfigModel model) throws Exception {
        // The view is prompted only when the server's version differs from the installed one, but
        // the config is saved either way.
        if (!TextUtils.equals(model.getAVer(), LibBaseApplication.getAppVersionName())) {
            getView().showConfig(model);
        }
        saveConfig(model);
        TagLogger.tag("IndexPresenter").debug("getConfig->%s", model.toString());
    }

    private static void logConfigError(Throwable e) throws Exception {
        TagLogger.tag("IndexPresenter").debug(e.toString());
    }


    /**
     * 开启微信服务通知
     */
    public void sendSubscribeWX(String templateId, int status) {
        // templateId and status are passed straight to the request. An empty error list leads to
        // onSubscribeSuccess.
        addDisposable(indexRepository.getErrorsList(templateId, status)
                .subscribe(n -> handleSubscribeResult(n),
                        e -> handleSubscribeError(e)));
    }

    private void handleSubscribeResult(ErrorsListModel model) throws Exception {
        if (model.getErrors().size() == 0) {
            getView().onSubscribeSuccess();
        } else {
            String errorMsg = model.getErrors().get(0).getErrMsg();
            TagLogger.tag("IndexPresenter").debug("sendSubscribeWX->%s", errorMsg);
            getView().showSubscribeError(errorMsg);
        }
    }

    private void handleSubscribeError(Throwable e) throws Exception {
        // A transport failure shows the exception's message, not a localized fallback.
        getView().showSubscribeError(e.getMessage());
        TagLogger.tag("IndexPresenter").debug("sendSubscribeWX->%s", e.toString());
    }




    public void loadLikeConfig() {
        addDisposable(indexRepository.getLike()
                .subscribe(n -> handleLikeConfig(n),
                        e -> handleLikeError(e)));
    }

    private static void handleLikeConfig(LikeModel model) throws Exception {
        // A failed response, or a transport error below, removes the cached GIF.
        if (model.isSuccessful()) {
            LikeGifCache.saveGif(model);
        } else {
            TagLogger.tag("IndexPresenter").debug("getLikeConfig->%s",
                    model.getErrors().get(0).getErrMsg());
            LikeGifCache.removeGif();
        }
    }

    private static void  handleLikeError(Throwable e) throws Exception {
        TagLogger.tag("IndexPresenter").debug("getLikeConfig->%s", e.toString());
        LikeGifCache.removeGif();
    }

    /**
     * type, time and limit are forwarded unchanged to the messages request.
     */
    public void loadConfigMessage(int type, String time, int limit) {
        addDisposable(indexRepository.getMessages(type, time, limit)
                .subscribe(n -> handleConfigMessage(n),
                        e -> logConfigMessageError(e)));
    }

    private void handleConfigMessage(MessageModel model) throws Exception {
        // Only success reaches the view. An error response is only logged.
        if (model.isSuccessful()) {
            TagLogger.tag("IndexPresenter").info("getConfigMessage->onResponseOk");
            getView().showMessage(model);
        } else {
            TagLogger.tag("IndexPresenter").info("getConfigMessage->onResponseError:%s",
                    model.getErrors().get(0).getErrMsg());
        }
    }

    private static void logConfigMessageError(Throwable e) throws Exception {
        TagLogger.tag("IndexPresenter").info("getConfigMessage->onError:%s", e.getMessage());
    }

    /**
     * This overwrites the same keys that matchCourseTypeIds reads.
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
        // Success here means the error list is empty.
        if (model.getErrors().size() == 0) {
            getView().showQiNiuToken(model);
        } else {
            TagLogger.tag("SettingPresenter").info("getQiNiuToken->%s", model.getErrors().get(0).getErrMsg());
            getView().showQiNiuError(model.getErrors().get(0).getErrMsg());
        }
    }

    private void handleQiNiuError(Throwable e) throws Exception {
        TagLogger.tag("SettingPresenter").debug("getQiNiuToken->%s", e.toString());
        // On a transport failure the view gets a localized generic message, not the exception
        // text.
        getView().showQiNiuError(LibBaseApplication.getContext().getString(R.string.upload_log_error));
    }


    /**
     * 登出
     */
    public void signOut() {
        // Loading is shown before the request starts. Each outcome then calls either
        // onSignOutSuccess or showSignOutError.
        getView().showLoading();
        addDisposable(indexRepository.signOut()
                .subscribe(n -> handleSignOut(n),
                        e -> logError(e)));
    }

    private void handleSignOut(SignOutModel model) throws Exception {
        if (model.getErrors().size() == 0) {
            getView().onSignOutSuccess();
        } else {
            getView().showSignOutError(model.getErrors().get(0).getErrMsg());
            TagLogger.tag("SettingPresenter").info("signOut->%s", model.getErrors().get(0).getErrMsg());

        }
    }

    /**
     * Used only by signOut. Unlike the silent logError in IndexPresenter, it reports the failure
     * to the view.
     */
    private void logError(Throwable e) throws Exception {
        getView().showSignOutError(e.getMessage());
        TagLogger.tag("IndexPresenter").debug(e);
    }
}
