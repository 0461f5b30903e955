/*
 * Starts the app's third-party SDKs once and pushes cached user data into the analytics SDK.
 * initThirdSdk stores the application context in a static field. In a fixed order it then sets up
 * MmkvHelper, OaidHelper, CrashReport, the SobotBaseUrl host, the QbSdk X5 environment and
 * SensorsDataAPI. Only after all of that does it set the static flag that makes later calls return
 * early. The analytics path starts the SDK, registers super properties and a user profile built
 * from UserCache, and records an install event carrying the download channel. The public register
 * methods read appContext, which only initThirdSdk assigns.
 */
package com.pelnonor.pandastudent;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.util.AppTimeUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandalibrary.common.utils.ChannelInfo;
import com.pelnonor.pandalibrary.common.utils.MmkvHelper;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.model.UserProfile;
import com.pelnonor.pandastudent.storage.UserCache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkInitializer {
    /**
     * Set to true only after every step of initThirdSdk has returned. If a step throws first, it
     * stays false and the next call reruns the whole sequence.
     */
    private static boolean initialized;
    /**
     * Application context kept by initThirdSdk. prepareInitX5WebX5Core and registerSuperProperties
     * read this field instead of taking a parameter, so it is null until initThirdSdk has run.
     */
    private static Context appContext;

    public static void initThirdSdk(Context context) {
        System.out.println("ThirdSdk->initThirdSdk begin");
        // A second call only logs and returns, so callers can invoke this from more than one entry
        // point.
        if (isInited()) {
            System.out.println("ThirdSdk->already inited");
            return;
        }
        appContext = context.getApplicationContext();
        // Runs first because UserCache, which the analytics setup reads later in this sequence,
        // goes through MmkvHelper.
        initCommonUtils(appContext);
        new OaidHelper().init(context);
        initCrashReport(appContext);
        initReserved(appContext);
        setSobotApiHost();
        // Must come after appContext is assigned above, since this method passes that field to
        // QbSdk.
        prepareInitX5WebX5Core();
        //sensors data initial
        initSensorsDataSdk(appContext);
        // Set last. Analytics init catches its own exceptions, so a failure there does not keep
        // the flag false.
        initialized = true;
        Logger.t("App").d("ThirdSdk-inited");
        System.out.println("ThirdSdk->initThirdSdk end");
    }

    /**
     * The two TBS settings are handed to QbSdk before initX5Environment is called. Both pre-init
     * callbacks are empty, so nothing here waits for or reacts to the core finishing.
     */
    private static void prepareInitX5WebX5Core() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(appContext, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                //x5内核初始化完成回调
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
            }
        });
    }

    public static boolean isInited() {
        return initialized;
    }


    /**
     * Builds the strategy from the cached version name, the flavor name as channel and a fixed
     * package name. The version name is an empty string when the app_version preference is absent.
     * CrashReport is then started with the flavor-dependent id from getBuglyAppId.
     */
    private static void initCrashReport(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        String versionName = (String) UserDataPrefs.get(context, "app_version", "");
        String channelName = FlavorUrlConfig.getFlavorName();
        String pn = "com.pelnonor.pandalibrary";
        strategy.setAppChannel(channelName);  //设置渠道
        strategy.setAppVersion(versionName);      //App的版本
        strategy.setAppPackageName(pn);  //App的包名

        // On a crash the SDK asks this callback for extras. It supplies a map whose single key,
        // x5crashInfo, holds the X5 WebView crash message, plus a fixed byte payload.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                                            @Override
                                            public Map<String, String> onCrashHandleStart(
                                                    int crashType, String errorType,
                                                    String errorMessage, String errorStack) {
                                                LinkedHashMap<String, String> crashExtraMessage =
                                                        new LinkedHashMap<>();

                                                crashExtraMessage.put("x5crashInfo", WebView.getCrashExtraMessage(context));
                                                return crashExtraMessage;
                                            }

                                            @Override
                                            public byte[] onCrashHandleStart2GetExtraDatas(
                                                    int crashType, String errorType,
                                                    String errorMessage, String errorStack) {
                                                // getBytes(String) declares the checked
                                                // UnsupportedEncodingException, which forces this
                                                // try. UTF-8 is a charset every Java platform must
                                                // support, so the null branch is not expected to
                                                // run.
                                                try {
                                                    return "Extra data.".getBytes("UTF-8");
                                                } catch (Exception e) {
                                                    return null;
                                                }
                                            }

                                        }

        );


        CrashReport.initCrashReport(context, getBuglyAppId(), true, strategy);
    }

    private static String getBuglyAppId() {
        // The master flavor gets the release id; every other flavor falls through to the test id.
        if (FlavorUrlConfig.isMaster())
            return "BUGLY_RELEASE_APP_ID";

        return "BUGLY_TEST_APP_ID";
    }


    //sensors data->setting
    public static void initSensorsDataSdk(Context context) {
        // The whole body sits in one try that only logs. A failure at any step skips the remaining
        // steps, including the install event, without failing initThirdSdk.
        try {
            // Non-master flavors report to the default project; the master flavor switches to the
            // production project.
            String SA_SERVER_URL = "https://sensorsdata.example/sa?project=default";
            //flavor producer
            if (FlavorUrlConfig.isMaster()) {
                SA_SERVER_URL = "https://sensorsdata.example/sa?project=production";
            }
            SAConfigOptions configOptions = new SAConfigOptions(SA_SERVER_URL);
            // The auto-track types are bit flags OR-ed into one int mask, so clicks, app starts,
            // screen views and app ends are all tracked.
            configOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK | SensorsAnalyticsAutoTrackEventType.APP_START | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN | SensorsAnalyticsAutoTrackEventType.APP_END)
                    .enableLog(false);

            configOptions.enableVisualizedAutoTrack(true);

            SensorsDataAPI.startWithConfigOptions(context, configOptions);
            // Placed after startWithConfigOptions, so the sharedInstance() calls inside reach the
            // SDK that was just configured.
            registerSensorsData();

            JSONObject properties = new JSONObject();
            // The channel from WalleChannelReader is preferred; when that lookup returns null,
            // ChannelInfo's channel name is used instead. This lookup uses
            // PandaStudentApplication.getContext(), not the context parameter.
            com.meituan.android.walle.b channelInfo = WalleChannelReader.getChannelInfo(PandaStudentApplication.getContext());
            if (channelInfo != null) {
                properties.put("DownloadChannel", channelInfo.a());
            } else {
                properties.put("DownloadChannel", ChannelInfo.getInstance().getChannelName());
            }

            // Sent as AppInstall, with DownloadChannel as its only property.
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.t("PandaStudentApplication").d("initSensorsDataSDK->%s", e1.getMessage());
        }
    }


    //sensors data->various sensors_data
    public static void registerSensorsData() {
        // Super properties are registered first, then the user profile. Both read UserCache, so
        // calling this again after the cache changes pushes the new values.
        registerSuperProperties();
        setSensorsUserProfile();
    }

    //sensors data->register superProperties->2
    public static void registerSuperProperties() {
        // App name, platform and flavor are always set. Up to three user-derived values are added
        // only when the cached UserInfoModel exists and reports success.
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("app_name", AppTimeUtils.getAppName(appContext));
            superProperties.put("platform_type", "Android");
            superProperties.put("server_env", FlavorUrlConfig.getFlavorName());
            UserInfoModel userInfoModel = UserCache.getUserInfo();
            if (userInfoModel != null && userInfoModel.isSuccessful()) {
                // Each field is added only when non-empty, so a missing value omits the key rather
                // than sending an empty string. The mapping is totalTime to play_duration,
                // exerciseTimesTotal to already_hours and courseCount to rest_hours.
                if (!TextUtils.isEmpty(userInfoModel.getTotalTime())) {
                    superProperties.put("play_duration", userInfoModel.getTotalTime());
                }
                if (!TextUtils.isEmpty(userInfoModel.getExerciseTimesTotal())) {
                    superProperties.put("already_hours", userInfoModel.getExerciseTimesTotal());
                }
                if (!TextUtils.isEmpty(userInfoModel.getCourseCount())) {
                    superProperties.put("rest_hours", userInfoModel.getCourseCount());
                }
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //sensors data->user info
    public static void setSensorsUserProfile() {
        // Copies each non-empty string field of the cached UserProfile to a fixed property key.
        // When no profile is cached the object stays empty, but it is still passed to
        // Tracker.setUserProfile.
        JSONObject profile = new JSONObject();
        try {
            UserProfile userProfileData = UserCache.getUserProfile();

            if (userProfileData != null) {
                if (!TextUtils.isEmpty(userProfileData.getPhoneNumber())) {
                    profile.put("phoneNumber", userProfileData.getPhoneNumber());
                }
                if (!TextUtils.isEmpty(userProfileData.getUuid())) {
                    profile.put("uuid", userProfileData.getUuid());
                }
                if (!TextUtils.isEmpty(userProfileData.getChannel())) {
                    profile.put("channel", userProfileData.getChannel());
                }
                if (!TextUtils.isEmpty(userProfileData.getfChannel())) {
                    profile.put("fchannel", userProfileData.getfChannel());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserStatus())) {
                    profile.put("user_pay_status", userProfileData.getUserStatus());
                }
                if (!TextUtils.isEmpty(userProfileData.getPianoDate())) {
                    profile.put("pa_piano_date", userProfileData.getPianoDate());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserLevel())) {
                    profile.put("pa_user_level", userProfileData.getUserLevel());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserGender())) {
                    profile.put("pa_user_gender", userProfileData.getUserGender());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserGrade())) {
                    profile.put("pa_user_grade", userProfileData.getUserGrade());
                }
                // Unlike the string fields, lesson count is numeric. A value of 0 is sent, while a
                // negative value such as -1 is left out.
                if (userProfileData.getLessonCount() >= 0) {
                    profile.put("pa_lesson_count", userProfileData.getLessonCount());
                }

                if (!TextUtils.isEmpty(userProfileData.getUserBirthday())) {
                    profile.put("pa_user_birthday", userProfileData.getUserBirthday());
                }
                if (!TextUtils.isEmpty(userProfileData.getFirstPayTime())) {
                    profile.put("pa_first_pay_time", userProfileData.getFirstPayTime());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserSignupTime())) {
                    profile.put("pa_user_signup_time", userProfileData.getUserSignupTime());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserFirstCompleteExpTime())) {
                    profile.put("pa_user_first_complete_exp_time", userProfileData.getUserFirstCompleteExpTime());
                }
                if (!TextUtils.isEmpty(userProfileData.getUserFirstCompleteFormalTime())) {
                    profile.put("pa_user_first_complete_formal_time", userProfileData.getUserFirstCompleteFormalTime());
                }

                if (!TextUtils.isEmpty(userProfileData.getCountryCode())) {
                    // The country code is sent under the key pa_mobile_att.
                    profile.put("pa_mobile_att", userProfileData.getCountryCode());
                }
                Logger.t("PandaStudentApplication").e("sensorProfileSet->hasData");
            }
            // Reached whether or not a profile was cached; a JSONException from any put skips it.
            Tracker.setUserProfile(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static void initCommonUtils(Context context) {
        MmkvHelper.init(context);
    }


    private static void setSobotApiHost() {
        SobotBaseUrl.setApi_Host("https://api.sobot.com");
    }


    private static void initReserved(Context context) {
        // 预留的第三方初始化
    }
}
