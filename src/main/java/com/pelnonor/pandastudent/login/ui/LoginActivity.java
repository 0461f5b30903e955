/*
 * Phone-number login screen. It crops a background image to the screen, collects a country code,
 * phone number and SMS code, and passes them to LoginPresenter, which answers through the
 * LoginView callbacks such as onVerCodeSent, onLoginSuccess and showError. A successful code
 * request starts a 60-second resend countdown, and if the code field is still empty when it ends,
 * a dialog offers a voice-call code. Once the privacy protocol is confirmed, or if third-party
 * SDKs were already initialized, a one-key login is tried first and its token goes to
 * presenter.loginByToken. The phone and code values are re-read from the fields on every click,
 * and verificationCodeFilled links the code field's watcher to the countdown.
 */
package com.pelnonor.pandastudent.login.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.hyb.library.c;
import com.sahooz.library.countrypicker.Language;
import com.sahooz.library.countrypicker.PickActivity;
import com.sahooz.library.countrypicker.b;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.DisplayUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandalibrary.common.utils.ChannelInfo;
import com.pelnonor.pandalibrary.common.utils.EventBusRegistrar;
import com.pelnonor.pandalibrary.common.utils.KeyboardUtils;
import com.pelnonor.pandalibrary.common.widget.CustomDialog;
import com.pelnonor.pandalibrary.common.widget.KeyboardLayout;
import com.pelnonor.pandalibrary2.helper.PrivacyPolicyDialog;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.OaidHelper;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.ThirdSdkInitializer;
import com.pelnonor.pandastudent.index.ui.main.MainActivity;
import com.pelnonor.pandastudent.login.contract.LoginContract;
import com.pelnonor.pandastudent.login.presenter.LoginPresenter;
import com.pelnonor.pandastudent.onekeylogin.OneKeyLoginHelper;
import com.pelnonor.util.AdTrackUtil;
import com.pelnonor.util.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, LoginContract.LoginView {
    @BindView(R.id.et_login_phone_number)
    EditText phoneNumberET;
    @BindView(R.id.et_login_verification_code)
    EditText verificationCodeET;
    @BindView(R.id.tv_login_get_verification_code)
    TextView verificationCodeTV;
    @BindView(R.id.tv_login)
    TextView loginTV;
    @BindView(R.id.cb_login_agree)
    CheckBox ckAgree;
    @BindView(R.id.tv_login_protocol_text)
    TextView tvProtocolText;
    @BindView(R.id.tv_ccb)
    TextView tvCcb;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.tv_flavor)
    TextView flavorTV;

    @BindView(R.id.scroll_view_input)
    ScrollView scrollViewInput;
    /**
     * Set by the code field's watcher and read, then cleared, when the countdown ends to decide
     * whether to offer the voice-call dialog.
     */
    private boolean verificationCodeFilled = false;
    private CountDownTimer countDownTimer;
    /**
     * 60,000 ms resend countdown, ticking once per second.
     */
    private static int countdownMillis = 1000 * 60;

    /**
     * Starts as "86" and is replaced by the country picker's result; it decides the phone length
     * rules and is sent with every code and login request.
     */
    private String countryCode = "86";
    private String phoneNumber;
    private String verificationCode;
    private MediaPlayer mediaPlayer;

    private boolean keyboardUp;

    private AlertDialog voiceCallDialog;

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, using RGB_565 only when the
     * drawable reports itself opaque and ARGB_8888 otherwise. Bitmap.createBitmap rejects
     * non-positive sizes, so the drawable must have an intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Login->onCreated4.1-" + width + "/" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Cuts the largest centered region with the requested aspect ratio out of srcBitmap, keeping
     * full height when the source is relatively wider and full width otherwise. Example: a
     * 1000x2000 source for 1080x1920 has ratio 0.5, not above 0.5625, so it keeps width 1000 and
     * height 1000*1920/1080 = 1777, starting at y = (2000-1777)/2 = 111. The source is recycled,
     * so callers must not use it afterwards.
     */
    static private Bitmap centerCropBitmap(Bitmap srcBitmap, int reqWidth, int reqHeight) {
        int bmpWidth = srcBitmap.getWidth();
        int bmpHeight = srcBitmap.getHeight();
        System.out.println("Login->onCreated4.2-" + bmpWidth + "/" + bmpHeight);
        int desWidth;
        int desHeight;

        if ((double) bmpWidth / (double) bmpHeight > (double) reqWidth / (double) reqHeight) {
            desHeight = bmpHeight;
            desWidth = bmpHeight * reqWidth / reqHeight;
        } else {
            desWidth = bmpWidth;
            desHeight = bmpWidth * reqHeight / reqWidth;
        }

        int newStartX = desWidth < bmpWidth ? (bmpWidth - desWidth) / 2 : 0;
        int newsStartY = desHeight < bmpHeight ? (bmpHeight - desHeight) / 2 : 0;
        System.out.println("Login->onCreated4.3-" + newStartX + "/" + newsStartY + "/" + desWidth + "/" + desHeight);
        Bitmap returnBitmap = Bitmap.createBitmap(srcBitmap, newStartX, newsStartY, desWidth, desHeight, null, false);
        srcBitmap.recycle();

        return returnBitmap;
    }

    /**
     * Picks the phone background when height/width exceeds 1.6 and the pad one otherwise, e.g.
     * 1080x2340 gives about 2.17 (phone) while 1600x2560 gives exactly 1.6 (pad), then crops it to
     * the screen size and sets it as the window background.
     */
    public void applyWindowBackground() {
        int width = DisplayUtils.getScreenWidth(getApplicationContext());
        int height = DisplayUtils.getFullScreenHeight(getApplicationContext());
        System.out.println("Login->onCreated4-CALC" + width + "/" + height);
        int bgResource = R.drawable.bg_login_pad;
        if ((float) height / (float) width > 1.6f) {
            bgResource = R.drawable.bg_login_phone;
            System.out.println("Login->onCreated4-isPhone");
        } else {
            System.out.println("Login->onCreated4-isPAD");
        }
        Bitmap bgBitmap = drawableToBitmap(getResources().getDrawable(bgResource));
        Bitmap newBitmap = centerCropBitmap(bgBitmap, width, height);
        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), newBitmap));
    }

    public static void start() {
        ARouter.getInstance().build("/login/activity").navigation();
    }

    /**
     * The presenter field is created together with the instance, so this hands back that same
     * LoginPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("Login->onCreated");
        super.onCreate(savedInstanceState);
        System.out.println("Login->onCreated1");
        PrivacyPolicyDialog.showProtocolDialog(this, false);
        System.out.println("Login->onCreated2");
        applyWindowBackground();
        System.out.println("Login->onCreated3");
        Tracker.track("pa_login_view");
    }

    /**
     * Reacts only to the protocol-confirmed string; SDK initialization comes first, then one-key
     * login, config fetch and the "app_active" device report. The loading dialog shown here is
     * hidden by startOneKeyLogin when the one-key init reports back.
     */
    @Subscribe
    public void onEvent(String eventBusEvent) {
        if (TextUtils.equals(eventBusEvent, "EVENT_NOTIFY_PROTOCOL_CONFIRMED")) {
            Logger.t("LoginActivity").d("onEventBusEvent->%s", eventBusEvent);
            ThirdSdkInitializer.initThirdSdk(this);
            showLoadingDialog();
            OneKeyLoginHelper.startOneKeyLoginInit(this, this::startOneKeyLogin);
            presenter.fetchConfig();
            reportDeviceInfo("app_active");
        }
    }

    /**
     * A false init status is tracked and ends the flow; otherwise the auth status is requested.
     * Result code 1000 carries a JSON string whose "token" is sent to loginByToken, a parse
     * failure is only printed, and any other code is tracked as a one-key login with login_result
     * 0.
     */
    private void startOneKeyLogin(boolean status) {
        hideLoadingDialog();
        if (!status) {
            Tracker.track("pa_login_onekey_init", "login_result_bool", status);
            return;
        }

        OneKeyLoginHelper.getLoginAuthStatus(LoginActivity.this, true, new OneKeyLoginHelper.LoginAuthCallback() {

            @Override
            public void onAuthStatus(boolean authStatus) {
                Tracker.track("pa_login_onekey_init", "login_result_bool", authStatus);
            }

            @Override
            public void onOneKeyResult(int code, String result) {
                if (code == 1000) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        presenter.loginByToken(jsonObject.getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Map<String, Object> oneKeyLoginError = new HashMap<>();
                    oneKeyLoginError.put("login_result", 0);
                    oneKeyLoginError.put("login_user_type", "未知");
                    Tracker.track("pa_login_onekey", oneKeyLoginError);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        c.a(this)
                .a(loginTV)
                .a();
    }

    @Override
    protected void onPause() {
        super.onPause();
        c.a(this).b();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 matches the picker started from the tv_ccb click.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra("country");
            b ccb = b.a(stringExtra);
            if (ccb != null) {
                // The chosen code is kept in the field, persisted under "key_ccb" and shown with a
                // leading "+".
                countryCode = String.valueOf(ccb.a);
                UserDataPrefs.put(this, "key_ccb", countryCode);
                tvCcb.setText("+" + ccb.a);
                // The length filters mirror requestVerificationCode: code "86" needs exactly 11
                // digits, so input stops at 11; other codes allow up to 12.
                if (countryCode.equals("86")) {
                    InputFilter[] filters = {new InputFilter.LengthFilter(11) {}};
                    phoneNumberET.setFilters(filters);
                } else {
                    InputFilter[] filters = {new InputFilter.LengthFilter(12) {}};
                    phoneNumberET.setFilters(filters);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks stop touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        releaseMediaPlayer();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (voiceCallDialog != null && voiceCallDialog.isShowing()) {
            voiceCallDialog.dismiss();
        }
        b.c();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        EventBusRegistrar.register(this);
        initHeader();
        setupProtocolText();
        initCountryPicker();

        // Covers the case where the protocol was accepted earlier and the SDKs are already up:
        // config and one-key login start at once, without the "app_active" report that onEvent
        // sends.
        if (ThirdSdkInitializer.isInited()) {
            presenter.fetchConfig();
            showLoadingDialog();
            OneKeyLoginHelper.startOneKeyLoginInit(LoginActivity.this, this::initOneKeyLogin);
        }

        phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone field restores the smaller text size and greys out and disables
                // the get-code button; any text enables it.
                if (TextUtils.isEmpty(s)) {
                    phoneNumberET.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.register_login_text_1));
                    verificationCodeTV.setBackgroundResource(R.drawable.shape_corner_login_vcode_gray);
                    verificationCodeTV.setTextColor(getResources().getColor(R.color.color_login_vcode_gray));
                    verificationCodeTV.setEnabled(false);
                } else {
                    phoneNumberET.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_phone_number));
                    verificationCodeTV.setBackgroundResource(R.drawable.shape_corner_login_vcode);
                    verificationCodeTV.setTextColor(getResources().getColor(R.color.color_login_vcode));
                    verificationCodeTV.setEnabled(true);
                }
                // The login button only changes background here, grey unless both fields have
                // text; doLogin still does its own empty checks.
                if (TextUtils.isEmpty(phoneNumberET.getText()) || TextUtils.isEmpty(verificationCodeET.getText())) {
                    loginTV.setBackgroundResource(R.drawable.login_register_bg_gray);
                } else {
                    loginTV.setBackgroundResource(R.drawable.login_register_bg);
                }
                int len = s.length();

            }
        });

        verificationCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    verificationCodeET.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.register_login_text_1));
                } else {
                    verificationCodeET.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_phone_number));
                }
                if (TextUtils.isEmpty(phoneNumberET.getText()) || TextUtils.isEmpty(verificationCodeET.getText())) {
                    loginTV.setBackgroundResource(R.drawable.login_register_bg_gray);
                } else {
                    loginTV.setBackgroundResource(R.drawable.login_register_bg);
                }
                // Remembers whether any code has been typed, which decides at countdown end
                // whether the voice-call dialog appears.
                verificationCodeFilled = s.length() > 0;
            }
        });
        //注册语音验证码对话框
        initVoiceCallDialog();
        // The keyboard listener that lifts the input block is attached only when KeyboardUtils
        // says the layout needs shifting.
        if (KeyboardUtils.needsLayoutShift()) {
            setupKeyboardListener();
        }
        //初始化多个服务器环境
        if (FlavorUrlConfig.isMaster()) {
            flavorTV.setVisibility(View.GONE);
        } else {
            final String flavorName = FlavorUrlConfig.getFlavorName();
            flavorTV.setText("服务器环境" + flavorName);
        }
    }

    /**
     * Same flow as startOneKeyLogin, used when the SDKs were already initialized at initView time.
     */
    private void initOneKeyLogin(boolean status) {
        hideLoadingDialog();
        if (!status) {
            Tracker.track("pa_login_onekey_init", "login_result_bool", status);
            return;
        }

        OneKeyLoginHelper.getLoginAuthStatus(LoginActivity.this, true, new OneKeyLoginHelper.LoginAuthCallback() {

            @Override
            public void onAuthStatus(boolean authStatus) {
                Tracker.track("pa_login_onekey_init", "login_result_bool", authStatus);
            }

            @Override
            public void onOneKeyResult(int code, String result) {
                if (code == 1000) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        presenter.loginByToken(jsonObject.getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Map<String, Object> oneKeyLoginError = new HashMap<>();
                    oneKeyLoginError.put("login_result", 0);
                    oneKeyLoginError.put("login_user_type", "未知");
                    Tracker.track("pa_login_onekey", oneKeyLoginError);
                }
            }
        });
    }

    private void initCountryPicker() {
        try {
            // Loads the country list in simplified Chinese; an IOException or JSONException is
            // only logged, so the picker may then have no data.
            b.a(this, Language.SIMPLIFIED_CHINESE);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Log.e(tag, "initCCB: MTMTMT " + e.getMessage());
        }
    }

    /**
     * Builds the device report as JSON and always posts it, even if a put failed part-way. For
     * channel "114" it sets ad_channel "8" and channel_id "4357" (plus track_id, but only for
     * "app_active"); other channels get ad_channel "0" and their own channel id. A saved user_id
     * is added for any event except "app_active", e.g. "register" from onLoginSuccess.
     */
    private void reportDeviceInfo(String event) {
        JSONObject jsonObject = new JSONObject();

        String channel = DeviceUtils.getChannelId();
        try {
            jsonObject.put("sc_device_id", SensorsDataAPI.sharedInstance().getAnonymousId());
            jsonObject.put("platform", "1");
            jsonObject.put("imei", DeviceUtils.getDeviceId());
            jsonObject.put("android_id", DeviceUtils.getAndroidId());
            jsonObject.put("oaid", OaidHelper.getOaid());

            jsonObject.put("ad_channel", channel.equals("114") ? "8" : "0");

            jsonObject.put("channel_id", channel.equals("114") ? "4357" : DeviceUtils.getChannelId());
            if (event.equals("app_active") && channel.equals("114")) {
                jsonObject.put("track_id", AdTrackUtil.hwTrackId);
            }

            String userId = (String) UserDataPrefs.get(this, "user_id", "");
            if (!TextUtils.isEmpty(userId) && (!event.equals("app_active"))) {
                jsonObject.put("user_id", userId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.postMarket(event, jsonObject.toString());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onVerCodeError() {
    }

    protected LoginPresenter getPresenter() {
        return presenter;
    }

    private LoginPresenter presenter = new LoginPresenter();

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Saves version and channel, opens the main screen with the login state, sends the "register"
     * report only for new accounts, then finishes so the login screen leaves the back stack.
     */
    @Override
    public void onLoginSuccess(boolean isHasClass, boolean isRegister, int timeRemaining) {
        AppConfig.saveVersionAndChannel(this);
        MainActivity.openWithLoginState(isHasClass, isRegister, timeRemaining);
        if (isRegister) {
            reportDeviceInfo("register");
        }
        finish();
    }

    private void initHeader() {
    }

    private void initSurface(SurfaceHolder holder) {

    }

    @Override
    public void showError(String error) {
        ToastUtils.showErrorWithImg(error);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onVerCodeSent() {
        startCountDownTimer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initSurface(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Both fields are read before the switch, so doLogin, requestVerificationCode and the
     * voice-call request all use the current text.
     */
    @OnClick({R.id.btn_login, R.id.tv_ccb, R.id.tv_login_get_verification_code, R.id.id_voice_call, R.id.tv_flavor})
    @Override
    public void onClick(View v) {
        phoneNumber = phoneNumberET.getText().toString();
        verificationCode = verificationCodeET.getText().toString();
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.id_voice_call:
                // Asks for the code again with "true" as the third argument, where a normal
                // request passes an empty string, and closes the dialog unless the activity is
                // finishing.
                presenter.sendVerCode(phoneNumber, 0, "true", countryCode);
                if (voiceCallDialog != null && !isFinishing()) {
                    voiceCallDialog.dismiss();
                }
                break;
            case R.id.tv_flavor:
                showFlavorDialog();
                break;
            case R.id.tv_ccb:
                startActivityForResult(new Intent(LoginActivity.this, PickActivity.class), 111);
                break;
            case R.id.tv_login_get_verification_code:
                requestVerificationCode();
                break;
        }
        // Click tracking runs after the switch for every bound id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns the first two 《…》 titles in the protocol text into colored links, each span including
     * both brackets. Example: in "x《ab》y《cd》" the first span is 1..5 and the second search starts
     * at 5, giving 6..10. The text must hold two such titles, because a missing bracket yields
     * index -1 and makes setSpan fail.
     */
    private void setupProtocolText() {
        String protocolText = tvProtocolText.getText().toString();
        if (TextUtils.isEmpty(protocolText)) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(protocolText);

        int usIndexStart = protocolText.indexOf("《");
        int usIndexEnd = protocolText.indexOf("》") + 1;
        builder.setSpan(new PrivacyPolicyDialog.NoUnderlineLinkSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog.openWebPage(LoginActivity.this, "http://www.company.example/html/user_service_agreement.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, usIndexStart, usIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2853")), usIndexStart, usIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        PrivacyPolicyDialog.NoUnderlineLinkSpan secondSpan = new PrivacyPolicyDialog.NoUnderlineLinkSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog.openWebPage(LoginActivity.this, "http://www.company.example/html/privacy_policy.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        int ppIndexStart = protocolText.indexOf("《", usIndexEnd);
        int ppIndexEnd = protocolText.indexOf("》", ppIndexStart) + 1;
        builder.setSpan(secondSpan, ppIndexStart, ppIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2853")), ppIndexStart, ppIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvProtocolText.setText(builder);
        // Link spans only react to taps when the TextView has LinkMovementMethod, and the
        // transparent highlight removes the tap flash.
        tvProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolText.setHighlightColor(Color.TRANSPARENT);
    }

    private void showFlavorDialog() {
        // Both dialog callbacks run resetFlavor.
        CustomDialog.chooseFlavor(this, this::resetFlavor, this::resetFlavor);
    }

    /**
     * Switching server environment wipes all stored user data, then refetches config, relabels the
     * environment and re-saves version and channel.
     */
    private void resetFlavor() {
        UserDataPrefs.clear(this);
        presenter.fetchConfig();
        final String flavorName = FlavorUrlConfig.getFlavorName();
        flavorTV.setText("服务器环境" + flavorName);
        AppConfig.saveVersionAndChannel(this);
    }

    /**
     * Checks run in order: both fields non-empty, then the agreement box ticked; only then is any
     * stored cookie removed and the login sent with the channel id and country code.
     */
    private void doLogin() {
        if (TextUtils.isEmpty(phoneNumber)
                || TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showErrorWithImg(R.string.login_error_message_text);
        } else if (!ckAgree.isChecked()) {
            ToastUtils.showErrorWithImg(R.string.login_agree_toast);
        } else {
            if (!TextUtils.isEmpty(UserDataPrefs.getCookie(this))) {
                UserDataPrefs.removeCookie(this);
            }
            presenter.login(phoneNumber, verificationCode, ChannelInfo.getInstance().getChannelId(), countryCode);
        }
    }

    /**
     * Checks length before asking for a code: code "86" needs exactly 11 characters, other codes 5
     * to 12. For example, 10 digits under "86" is rejected, while 10 digits under "1" is accepted.
     */
    private void requestVerificationCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showErrorWithImg(R.string.login_error_message_phone_number_is_not_empty_text);
        } else {
            int len = phoneNumber.length();
            if (countryCode.equals("86") && len != 11) {
                ToastUtils.showErrorWithImg("请输入正确的手机号");
            } else if (!countryCode.equals("86") && (len < 5 || len > 12)) {
                ToastUtils.showErrorWithImg("请输入正确的手机号");
            } else {
                presenter.sendVerCode(phoneNumber, 0, "", countryCode);
            }
        }
    }

    /**
     * Each tick greys out and disables the button and shows whole seconds left, rounded down, e.g.
     * 45,300 ms shows 45.
     */
    private void startCountDownTimer() {
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    verificationCodeTV.setBackgroundResource(R.drawable.shape_corner_login_vcode_gray);
                    verificationCodeTV.setTextColor(getResources().getColor(R.color.color_login_vcode_gray));
                    verificationCodeTV.setText(String.format(getResources().getString(R.string.login_register_vercode_btn_state_text), millisUntilFinished / 1000));
                    verificationCodeTV.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (verificationCodeTV != null) {
                    verificationCodeTV.setBackgroundResource(R.drawable.shape_corner_login_vcode);
                    verificationCodeTV.setTextColor(getResources().getColor(R.color.color_login_vcode));
                    verificationCodeTV.setEnabled(true);
                    verificationCodeTV.setText(R.string.login_getvercode);
                }
                if (!verificationCodeFilled && voiceCallDialog != null && !isFinishing()) {
                    voiceCallDialog.show();
                }
                verificationCodeFilled = false;
            }
        };
        countDownTimer.start();
    }

    /**
     * The dialog is built once; its voice-call button routes to onClick through the id_voice_call
     * case.
     */
    private void initVoiceCallDialog() {
        voiceCallDialog = new AlertDialog.Builder(LoginActivity.this).create();
        View view = View.inflate(LoginActivity.this, R.layout.dialog_ver_code, null);
        voiceCallDialog.setView(view);
        view.findViewById(R.id.id_voice_call).setOnClickListener(this);
    }

    private void setupKeyboardListener() {
        ((KeyboardLayout) findViewById(R.id.main_ll)).setKeyboardListener(this::onKeyboardVisibilityChanged);
    }

    /**
     * When the keyboard opens, the input block moves up by half the keyboard height. It moves back
     * to 0 on close only after the keyboard has been shown at least once.
     */
    private void onKeyboardVisibilityChanged(boolean visible, int delta) {
        if (visible) {
            keyboardUp = true;
            scheduleEditLayoutShift(-delta);
        } else {
            if (keyboardUp) {
                scheduleEditLayoutShift(0);
            }
        }
    }

    /**
     * The 100 ms delay runs the shift after the keyboard's own layout pass.
     */
    private void scheduleEditLayoutShift(int delta) {
        editLayout.postDelayed(() -> shiftEditLayout(delta), 100);
    }

    private void shiftEditLayout(int delta) {
        // Integer division, so a delta of -801 becomes -400.
        if (editLayout != null) editLayout.setTranslationY(delta / 2);
    }

    /**
     * Stops playback if running, then resets and releases, and nulls the field so a second call
     * does nothing.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
