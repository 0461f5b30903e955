/*
 * Drives the login screen. It starts network calls through LoginRepository, routes each result or
 * failure to view callbacks, records analytics events, and persists the returned user and config
 * data in UserDataPrefs. Mobile-code logins and one-key logins have separate handlers, but both
 * reach onLoginResult, which saves the user, tracks success, starts a profile fetch and then tells
 * the view. Every subscription is registered with addDisposable from BasePresenter. A server reply
 * counts as failed whenever its errors list is non-empty, and only the first error's message is
 * shown.
 */
package com.pelnonor.pandastudent.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.ThirdSdkInitializer;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.login.contract.LoginContract;
import com.pelnonor.pandastudent.login.model.LoginModel;
import com.pelnonor.pandastudent.login.model.VerCodeModel;
import com.pelnonor.pandastudent.login.repository.LoginRepository;
import com.pelnonor.pandastudent.mine.model.UserProfile;
import com.pelnonor.pandastudent.onekeylogin.OneKeyLoginHelper;
import com.pelnonor.pandastudent.storage.UserCache;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter<V extends LoginContract.LoginView> extends BasePresenter<V> {

    private LoginRepository repository = new LoginRepository();
    /**
     * The application context is taken once at construction. It is used for preference writes and
     * for the network_error string.
     */
    private Context context=PandaStudentApplication.getContext();

    /**
     * Shows loading before subscribing. Both handleLoginResult and handleLoginError hide it, so
     * the loading state ends whichever way the request finishes.
     */
    public void login(String mobile, String verCode, String from,String countryCode) {
        Logger.t("LoginPresenter").d("loginToServer, mobile:%s, from:%s", mobile, from);
        getView().showLoading();
        addDisposable(repository.signIn(mobile, verCode, from,countryCode)
                .subscribe(model -> handleLoginResult(mobile, model),
                        throwable -> handleLoginError(mobile, throwable)));
    }

    /**
     * A reply with an empty errors list is a success. Otherwise a pa_login_click event with
     * login_result 0 is tracked and the first error message is shown. This assumes getErrors() is
     * never null and that, when it is non-empty, its first entry carries the message.
     */
    private void handleLoginResult(String mobile, LoginModel loginModel) throws Exception {
        getView().hideLoading();
        if (loginModel.getErrors().size() == 0) {
            onLoginResult(loginModel, mobile, false);
        } else {

            Map<String,Object> event=new HashMap<>();
            event.put("login_mobile",mobile);
            event.put("login_result",0);
            CourseEventTracker.track("pa_login_click",event);

            Logger.t("LoginPresenter").e("loginToServer->%s", loginModel.getErrors().get(0).getErrMsg());
            getView().showError(loginModel.getErrors().get(0).getErrMsg());
        }
    }

    /**
     * Transport or parsing failures show the generic network_error text rather than the
     * throwable's message. They are tracked the same way as a server-side rejection.
     */
    private void handleLoginError(String mobile, Throwable throwable) throws Exception {
        Logger.t("LoginPresenter").e("loginToServer->%s", throwable.getMessage());
        getView().hideLoading();

        Map<String,Object> event=new HashMap<>();
        event.put("login_mobile",mobile);
        event.put("login_result",0);
        CourseEventTracker.track("pa_login_click",event);

        getView().showError(context.getString(R.string.network_error));
    }





    public void loginByToken(String accessToken) {
        Logger.t("LoginPresenter").d("loginToken");
        getView().showLoading();

        addDisposable(repository.oneKeyLogin( accessToken)
                .subscribe(model -> handleOneKeyLogin(model),
                        throwable -> handleOneKeyError(throwable)));
    }

    private void handleOneKeyLogin( LoginModel loginModel) throws Exception {
        getView().hideLoading();
        // The one-key helper is released on every received reply, before the errors check, so this
        // happens on both success and rejection.
        OneKeyLoginHelper.releaseOneKeyLogin();
        if (loginModel.getErrors().size() == 0) {
            // The empty mobile keeps login_mobile out of the tracked success event, because
            // onLoginResult adds it only when it is non-empty.
            onLoginResult(loginModel, "",true);
        } else {
            Map<String,Object> event=new HashMap<>();
            event.put("login_result",0);
            // On failure the user type is not known, so a fixed label is sent instead of the
            // new-user or returning-user label used on success.
            event.put("login_user_type","未知");
            Tracker.track("pa_login_onekey",event);


            Logger.t("LoginPresenter").e("loginToServer->%s", loginModel.getErrors().get(0).getErrMsg());
            getView().showError(loginModel.getErrors().get(0).getErrMsg());
        }
    }

    private void handleOneKeyError(Throwable throwable) throws Exception {
        Logger.t("LoginPresenter").e("loginToServer->%s", throwable.getMessage());
        getView().hideLoading();

        Map<String,Object> event=new HashMap<>();
        event.put("login_result",0);
        event.put("login_user_type","未知");
        Tracker.track("pa_login_onekey",event);

        getView().showError(context.getString(R.string.network_error));
    }

    /**
     * User fields are saved before tracking and before the view is notified, so they are already
     * in UserDataPrefs when onLoginSuccess runs.
     */
    private void onLoginResult(LoginModel login, String mobile,boolean isOneKey) {
            saveUserInfo(login);

        Tracker.sensorDataLogin(login.getUser().getUuid());


        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)){
            params.put("login_mobile",mobile);
        }
        params.put("login_result", 1);
        // Example: a mobile login by a first-time user tracks pa_login_click with login_mobile,
        // login_result 1 and the new-user label. A returning one-key user gets pa_login_onekey
        // without login_mobile and with the returning-user label.
        params.put("login_user_type",login.getUser().isFirstLogin()?"新用户":"老用户");

        if (isOneKey) {
            Tracker.track("pa_login_onekey", params);
        } else {
            CourseEventTracker.track("pa_login_click", params);
        }


        // The profile fetch runs asynchronously and is not awaited, so onLoginSuccess below fires
        // without its result.
        fetchUserProfile();

        // isNameEmpty is true when the name is null or empty, as TextUtils.isEmpty defines it.
        getView().onLoginSuccess(TextUtils.isEmpty(login.getUser().getName()), login.getUser().isFirstLogin(),login.getUser().getPopupNum());


    }

    /**
     * Public so the profile can be refreshed outside login. A non-success reply or a failure only
     * logs and leaves UserCache unchanged.
     */
    public void fetchUserProfile() {
        addDisposable(repository.fetchUserProfile()
                .subscribe(model -> handleUserProfile(model),
                        throwable -> handleUserProfileError(throwable)));
    }

    private static void handleUserProfile(ResponseModel<UserProfile> model) throws Exception {
        if (model.isSuccess()) {
            Logger.t("LoginPresenter").e("getUserProfile->succ");
            // The profile is cached first, so setSensorsUserProfile runs after the new data is
            // stored.
            UserCache.saveUserProfile(model.getData());
            ThirdSdkInitializer.setSensorsUserProfile();
        }
    }

    private static void handleUserProfileError(Throwable throwable) throws Exception {
        Logger.t("LoginPresenter").e("getUserProfile->%s", throwable.getMessage());
    }

    /**
     * The audio argument is sent as the request's audio field. Loading is hidden by whichever
     * handler runs.
     */
    public void sendVerCode(String mobile, int sendType,String audio,String countryCode) {
        getView().showLoading();
        addDisposable(repository.fetchVerCode( mobile,audio,countryCode)
                .subscribe(model -> handleVerCodeResult(model),
                        throwable -> handleVerCodeError(throwable)));
    }

    private void handleVerCodeResult(VerCodeModel model) throws Exception {
        if (model.getErrors().size() != 0) {
            Logger.t("LoginPresenter").e("getVerCode->%s", model.getErrors().get(0).getErrMsg());
            // Appending an empty string turns a null message into the text "null" instead of
            // passing null to showError.
            getView().showError(model.getErrors().get(0).getErrMsg() + "");
            getView().onVerCodeError();
        } else {
            Logger.t("LoginPresenter").d("getVerCode->%s", "send ver code success");
            getView().onVerCodeSent();
        }
        // In both branches, loading is hidden after the success or error callback.
        getView().hideLoading();
    }

    private void handleVerCodeError(Throwable throwable) throws Exception {
        Logger.t("LoginPresenter").e("getVerCode->%s", throwable.getMessage());
        getView().hideLoading();
        getView().showError(context.getString(R.string.network_error));
    }

    /**
     * Requests config for the fixed app name and version shown. On success saveConfig overwrites
     * the cached keys; a failure is only logged.
     */
    public void fetchConfig() {
        addDisposable(repository.fetchConfig("appstudent", "4.5.20")
                .subscribe(model -> handleConfig(model),
                        throwable -> handleConfigError(throwable)));
    }

    private void handleConfig(ConfigModel configModel) throws Exception {
        saveConfig(configModel);
        Logger.t("LoginPresenter").d("getConfig->%s", configModel.toString());
    }

    private static void handleConfigError(Throwable throwable) throws Exception {
        Logger.t("LoginPresenter").d(throwable.toString());
    }


    /**
     * Fire-and-forget: the reply body is ignored and failures are only logged, so callers get no
     * feedback.
     */
    public void postMarket(String eventType, String payload) {
        addDisposable(repository.postMarket(eventType,payload)
                .subscribe(model -> onPostMarketSuccess(model),
                        throwable -> logError(throwable)));
    }

    private static void onPostMarketSuccess(ResponseModel model) throws Exception {
        Logger.t("LoginPresenter").e( "MTMTMT postMarket");
    }

    private static void logError(Throwable throwable) throws Exception {
        Logger.t("LoginPresenter").d(throwable.toString());
    }


    /**
     * Writes six user fields under fixed keys, and every successful login overwrites each of them.
     * Like onLoginResult, it assumes getUser() is non-null.
     */
    private void saveUserInfo(LoginModel loginModel) {
        UserDataPrefs.put(context, "user_id",
                loginModel.getUser().getUserId());
        UserDataPrefs.put(context, "name", loginModel.getUser().getName());
        UserDataPrefs.put(context, "mobile",
                loginModel.getUser().getMobile());
        UserDataPrefs.put(context, "ca_name",
                loginModel.getUser().getCaName());
        UserDataPrefs.put(context, "ca_mobile",
                loginModel.getUser().getCaMobile());
        UserDataPrefs.put(context, "uuid", loginModel.getUser().getUuid());

    }

    /**
     * Copies each config field into UserDataPrefs under its own key, then hands
     * getTestCourseTypeIds to AppConfig's string cache.
     */
    private void saveConfig(ConfigModel configModel) {
        UserDataPrefs.put(context, "image_service",
                configModel.getImageService());
        UserDataPrefs.put(context, "tcs_tel", configModel.getTcsTel());
        UserDataPrefs.put(context, "ver", configModel.getVer());
        UserDataPrefs.put(context, "ucs_tel", configModel.getUcsTel());
        UserDataPrefs.put(context, "vue_url", configModel.getStuVueUrl());
        UserDataPrefs.put(context, "device_course_typeid",
                configModel.getDeviceCourseTypeId());
        UserDataPrefs.put(context, "test_course_typeid",
                configModel.getTestCourseTypeId());
        UserDataPrefs.put(context, "device_course_typeids",
                configModel.getDeviceCourseTypeIdStr());
        UserDataPrefs.put(context, "test_course_typeids",
                configModel.getTestCourseTypeIdStr());
        UserDataPrefs.put(context, "stat_service",
                configModel.getStatService());
        UserDataPrefs.put(context, "stat_report_interval",
                configModel.getStatReportInterval());
        UserDataPrefs.put(context, "stat_rule", configModel.getStatRule());
        UserDataPrefs.put(context, "musvg_host", configModel.getMuSvgHost());
        UserDataPrefs.put(context, "key_doctor_net_url", configModel.getIps());
        AppConfig.setStringCache(configModel.getTestCourseTypeIds());
    }

}
