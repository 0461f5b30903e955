package com.pelnonor.pandastudent.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnonor.core.model.LoginEvent;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.NetworkSupport;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.launch.RouteLogger;
import com.pelnonor.pandastudent.login.ui.LoginActivity;
import com.pelnonor.standin.AuthEndpoints;
import com.pelnonor.standin.StandInServer;
import com.sahooz.library.countrypicker.PickActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in screen (route /login/activity) against the stand-in server: SMS code, voice code, country code,
 * one-key login, environment switch and agreement links.
 */
@RunWith(StandInRunner.class)
public class LoginActivityTest {

    /**
     * Unseeded, so the numbers differ on each run.
     */
    private static final Random RANDOM = new Random();

    private Application app;
    private RouteLogger routes;
    /**
     * Filled by the subscriber below; a new list for each test instance.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Not static, so each test's subscriber appends to its own test's list.
     */
    public class Events {
        @Subscribe
        public void on(LoginEvent event) {
            events.add(event);
        }
    }

    private final Events subscriber = new Events();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RouterSupport.useCurrentApplication();
        NetworkSupport.useCurrentApplication();
        routes = new RouteLogger();
        // A new logger per test, so routes.lost holds only this test's misses.
        ARouter.setLogger(routes);
        // The protocol dialog is kept in a static field; a dialog of an earlier test's screen must not stop it.
        Field dialog = Class.forName("com.pelnonor.pandalibrary2.helper.PrivacyPolicyDialog")
                .getDeclaredField("protocolDialog");
        dialog.setAccessible(true);
        // Passing null as the target sets the static field itself.
        dialog.set(null, null);
        // EventBus's default bus lives for the whole process, so the subscriber is unregistered in
        // tearDown; otherwise earlier test instances would keep collecting events.
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        NetworkSupport.useCurrentApplication();
    }

    static String newMobile() {
        // Eleven digits: "139" plus eight zero-padded digits, e.g. nextInt gives 4567, and the
        // result is "13900004567".
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    static void click(View view) {
        view.performClick();
        // ButterKnife's debouncing listener takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asserts that the native main route was asked for: either ARouter has no route for it, or it started the
     * activity with these extras.
     */
    static void assertMainRouteAsked(Application app, RouteLogger routes, Boolean needRegister) {
        // Takes one started intent from the application's queue. If there is none, the route must
        // have been missed, and the logger must hold its path.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            assertTrue(routes.lost.toString(), routes.lost.contains("/index/main/activity"));
        } else {
            assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName()
                    .endsWith("MainActivity"));
            if (needRegister != null) {
                // The default is the opposite of the expected value, so a missing extra fails.
                assertEquals(needRegister, started.getBooleanExtra("needRegister", !needRegister));
            }
        }
    }

    @Test
    public void signsInWithSmsCodeAfterTheChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_login_phone_number);
        EditText code = login.findViewById(R.id.et_login_verification_code);
        TextView getCode = login.findViewById(R.id.tv_login_get_verification_code);
        CheckBox agree = login.findViewById(R.id.ck_agree);

        // empty phone
        click(getCode);
        assertEquals(app.getString(R.string.login_error_message_phone_number_is_not_empty_text), toast());
        // wrong length for +86: no code is asked for
        String mobile = newMobile();
        // Ten digits are too short for +86. A null lastCode shows no request ever reached the
        // server.
        phone.setText(mobile.substring(0, 10));
        click(getCode);
        assertEquals("请输入正确的手机号", toast());
        assertNull(AuthEndpoints.lastCode(mobile.substring(0, 10)));

        phone.setText(mobile);
        click(getCode);
        // Waits for the server to hold a code and for the countdown to disable the button.
        Waits.until(() -> AuthEndpoints.lastCode(mobile) != null && !getCode.isEnabled());
        assertEquals("sms", AuthEndpoints.lastCodeChannel(mobile));
        // The countdown shows 60 first and 59 one second later.
        assertEquals(String.format(app.getString(R.string.login_register_vercode_btn_state_text), 60),
                getCode.getText().toString());
        Waits.idleFor(1000);
        assertEquals(String.format(app.getString(R.string.login_register_vercode_btn_state_text), 59),
                getCode.getText().toString());

        // a wrong code: the server's message
        code.setText("x" + AuthEndpoints.lastCode(mobile));
        agree.setChecked(true);
        click(login.findViewById(R.id.btn_login));
        Waits.until(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());

        // the agreement box unchecked
        code.setText(AuthEndpoints.lastCode(mobile));
        agree.setChecked(false);
        click(login.findViewById(R.id.btn_login));
        // This check runs before any request, so the toast is already there after the click and
        // nothing is waited for.
        assertEquals(app.getString(R.string.login_agree_toast), toast());
        assertFalse(login.isFinishing());

        agree.setChecked(true);
        click(login.findViewById(R.id.btn_login));
        Waits.until(login::isFinishing);

        // A successful sign-in stores the session cookie, posts one LoginEvent, and saves the
        // mobile and the same user_id the server holds for that number.
        assertTrue(UserDataPrefs.getCookie(app).startsWith("app_user="));
        assertEquals(1, events.size());
        assertEquals(mobile, UserDataPrefs.get(app, "mobile", ""));
        String user = AuthEndpoints.userByMobile(mobile);
        assertTrue(user, user.contains("\"user_id\":\"" + UserDataPrefs.get(app, "user_id", "") + "\""));
        // a new user has no name yet: the main route is asked for with needRegister
        assertMainRouteAsked(app, routes, true);
        // first login: reported as "register"; the profile is fetched with the new session
        Waits.until(() -> AuthEndpoints.marketEventTypes().contains("register")
                && StandInServer.shared().log.contains("GET /app/user/sensors/profile"));
    }

    @Test
    public void offersVoiceCodeWhenTheCountdownEndsWithAnEmptyCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.et_login_phone_number)).setText(mobile);
        TextView getCode = login.findViewById(R.id.tv_login_get_verification_code);
        click(getCode);
        Waits.until(() -> AuthEndpoints.lastCode(mobile) != null && !getCode.isEnabled());

        // Letting the full 60 seconds pass ends the countdown. With the code field still empty,
        // the screen shows the voice-code dialog.
        Waits.idleFor(60_000);
        assertTrue(getCode.isEnabled());
        assertEquals(app.getString(R.string.login_getvercode), getCode.getText().toString());
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        click(voice.findViewById(R.id.id_voice_call));
        Waits.until(() -> "voice".equals(AuthEndpoints.lastCodeChannel(mobile)));
        assertFalse(voice.isShowing());
        assertNotNull(AuthEndpoints.lastCode(mobile));
    }

    @Test
    public void countryCodeFromThePickerSetsPrefAndPhoneLength() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView ccb = login.findViewById(R.id.tv_ccb);
        click(ccb);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The picker is started for a result with request code 111.
        assertEquals(111, asked.requestCode);
        assertEquals(PickActivity.class.getName(), asked.intent.getComponent().getClassName());

        PickActivity pick = Robolectric.buildActivity(PickActivity.class, asked.intent).setup().get();
        // The picker's list is the first child of its content view.
        ListView list = (ListView) ((android.view.ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        int row = -1;
        // Keeps the last row whose text ends in "+852"; if none does, row stays at -1.
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).endsWith("+852")) {
                row = i;
            }
        }
        list.performItemClick(null, row, row);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Delivers the picker's result intent to the login screen as Android would.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        assertEquals("+852", ccb.getText().toString());
        assertEquals("852", UserDataPrefs.get(app, "key_ccb", ""));
        EditText phone = login.findViewById(R.id.et_login_phone_number);
        InputFilter[] filters = phone.getFilters();
        // After leaving +86, the phone field's first filter allows 12 characters.
        assertEquals(12, ((InputFilter.LengthFilter) filters[0]).getMax());

        // an 8-digit Hong Kong number is long enough outside +86
        String mobile = "6" + String.format("%07d", RANDOM.nextInt(10_000_000));
        phone.setText(mobile);
        click(login.findViewById(R.id.tv_login_get_verification_code));
        // The server keys this code by country code and number.
        Waits.until(() -> AuthEndpoints.lastCode("852", mobile) != null);
    }

    @Test
    public void oneKeyLoginIsNotAvailableSoTheSmsFormStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clearing the static field in setUp lets this screen show its own protocol dialog.
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        click(protocol.findViewById(R.id.tv_protocol_confirm));
        assertFalse(protocol.isShowing());

        // the device is reported as active; no one-key sign-in is tried
        Waits.until(() -> AuthEndpoints.marketEventTypes().contains("app_active"));
        // Runs anything still queued, so a pending one-key request would already be logged before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StandInServer.shared().log.toString().contains("/app/login/one_key"));
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_login_phone_number).getVisibility());
        // Confirming the protocol stores false for first launch.
        assertEquals(false, UserDataPrefs.get(app, "key_first_launch_protocol", true));
    }

    @Test
    public void environmentSwitchClearsPrefsAndShowsTheChosenFlavor() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView flavor = login.findViewById(R.id.tv_flavor);
        // a release (master) build hides the switch
        assertEquals(View.GONE, flavor.getVisibility());

        UserDataPrefs.put(app, "name", "someone");
        click(flavor);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = chooser.getItems();
        assertEquals("dev", items[0].toString());
        int master = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals("master")) {
                master = i;
            }
        }
        // Picking "master" clears the stored user data, keeps app_version, and shows the chosen
        // flavor on the switch.
        chooser.clickOnItem(master);
        assertEquals("服务器环境master", flavor.getText().toString());
        assertEquals("", UserDataPrefs.get(app, "name", ""));
        assertEquals("4.5.20.520", UserDataPrefs.get(app, "app_version", ""));
    }

    /** The page the link loaded is shipped: the app's assets open it, and it carries the link's title. */
    private void assertLoadsAsset(WebView web, String name, String title) throws IOException {
        // The link loads a page from the app's assets, not from the network.
        assertEquals("file:///android_asset/" + name, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open(name)) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<title>" + title + "</title>"));
        }
    }

    @Test
    public void agreementLinksOpenTheAgreementPages() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView protocol = login.findViewById(R.id.textView_protocol_title);
        // The protocol text carries two links: the first opens the service agreement, the second
        // the privacy policy.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(protocol);
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        WebView web = page.findViewById(R.id.webView_empty);
        assertLoadsAsset(web, "service_agreement.html", "用户服务协议");

        links[1].onClick(protocol);
        page = ShadowAlertDialog.getLatestAlertDialog();
        web = page.findViewById(R.id.webView_empty);
        assertLoadsAsset(web, "privacy_policy.html", "隐私协议");
    }
}
