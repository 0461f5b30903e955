/*
 * Each test starts from a known published version, 4.5.21 and not forced, set in setUp and put
 * back in tearDown, because the server is shared and one test publishes 4.5.20 and a forced 4.6.0.
 * Calls from Flutter go through FlutterPage.callNative and come back as a Reply whose value is
 * checked. What native sends back is read as method names on the channel. Waits.until drives the
 * main looper while answers arrive from server threads.
 */
package com.pelnonor.pandastudent.index;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.pelnonor.core.model.LoginEvent;
import com.pelnonor.core.model.NotLoginEvent;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.common.utils.DownloadProgressDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity;
import com.pelnonor.pandastudent.index.ui.main.SchemeFilterActivity;
import com.pelnonor.standin.AuthEndpoints;
import com.pelnonor.standin.IndexEndpoints;
import com.pelnonor.standin.StandInServer;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (splash → FlutterMainActivity) with the Flutter page played by the engine stand-in's DartPeer on
 * channel "channel:call_native", against the stand-in server: SDK start, sign-in handed over by Flutter, the update
 * prompt from the config, logout, log upload, the lost session, and deep links.
 */
@RunWith(StandInRunner.class)
public class FlutterMainActivityTest {

    private Application app;
    private File qiniuDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RouterSupport.useCurrentApplication();
        // Each test gets a fresh folder, named through the system property, for log uploads, so
        // the upload count sees only this test's files.
        qiniuDir = Files.createTempDirectory("qiniu").toFile();
        System.setProperty("qiniu.stub.dir", qiniuDir.getAbsolutePath());
        // Published before the app starts, so the config offers 4.5.21 against the installed
        // 4.5.20 from the first request.
        IndexEndpoints.publishVersion("4.5.21", "1. 课表页面更清晰", "0");
    }

    @After
    public void tearDown() {
        // Put back because a test republishes the version on the shared server, and later tests
        // expect 4.5.21.
        IndexEndpoints.publishVersion("4.5.21", "1. 课表页面更清晰", "0");
    }

    @Test
    public void flutterStartsTheSdksSignsInGetsTheUpdatePromptAndLogsOut() throws Exception {
        FlutterMainActivity main = FlutterPage.startFromSplash();

        FlutterPage.Reply init = FlutterPage.callNative("init_native_sdk", null);
        assertEquals(true, init.value);
        // The SDK start shows up on the server as an app_active market event, which comes from
        // another thread.
        Waits.until(() -> AuthEndpoints.marketEventTypes().contains("app_active"));

        // Flutter signed the user in and hands the answer over.
        Map<String, Object> model = FlutterPage.signInAnswer("13800000001");
        // Counted before sign-in, so the later wait proves that sign-in fetched the praise config
        // again.
        int praise = FlutterPage.requests("GET /app/config/praise");
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("model", model);
        FlutterPage.Reply login = FlutterPage.callNative("send_login_model_to_native", arguments);
        assertEquals(true, login.value);
        assertEquals("1001", UserDataPrefs.get(main, "user_id", ""));
        assertEquals("林小雨", UserDataPrefs.get(main, "name", ""));
        assertEquals("张老师", UserDataPrefs.get(main, "ca_name", ""));
        // startsWith, because the stored cookie may carry more after the sign-in value.
        assertTrue(UserDataPrefs.getCookie(main).startsWith("app_user=" + model.get("cookie")));

        // The config (a_ver 4.5.21 against 4.5.20) brings the update prompt, which may be put off.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Cancelable because the published update has the not-forced flag 0.
        assertTrue(shadowOf(prompt).isCancelable());
        assertEquals("400-000-0002", UserDataPrefs.get(main, "ucs_tel", ""));
        // Both requests that follow sign-in are awaited, so they finish before logout clears the
        // user.
        Waits.until(() -> FlutterPage.requests("GET /app/config/praise") > praise && FlutterPage.requests("GET /app/user/user_info") > 0);

        // Flutter's settings page: log out. Local data goes, the version stays.
        FlutterPage.Reply logout = FlutterPage.callNative("logout", null);
        assertEquals(true, logout.value);
        assertEquals("", UserDataPrefs.get(main, "user_id", ""));
        // app_version survives logout, unlike the user's data.
        assertEquals("4.5.20.520", UserDataPrefs.get(main, "app_version", ""));
    }

    @Test
    public void loginMessageWithoutModelIsRefusedAndTheVersionDecidesThePrompt() {
        FlutterMainActivity main = FlutterPage.startFromSplash();

        // Same version as installed: no prompt, but the config is still stored.
        IndexEndpoints.publishVersion("4.5.20", "", "0");
        // An empty map carries no model, so native answers false and signs no one in.
        FlutterPage.Reply refused = FlutterPage.callNative("send_login_model_to_native", new HashMap<>());
        assertEquals(false, refused.value);
        Waits.until(() -> "400-000-0001".equals(UserDataPrefs.get(main, "tcs_tel", "")));
        // With the same version, the latest dialog, if there is one, is not the update prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);

        // A forced update can't be put off.
        IndexEndpoints.publishVersion("4.6.0", "必须升级", "1");
        // null arguments are refused the same way as the empty map.
        assertEquals(false, FlutterPage.callNative("send_login_model_to_native", null).value);
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        // The forced flag 1 makes the prompt not cancelable.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void logsUploadToQiniuAndALostSessionTellsFlutter() throws Exception {
        FlutterMainActivity main = FlutterPage.startFromSplash();
        assertEquals(true, FlutterPage.signIn("13800000001").value);

        assertEquals(true, FlutterPage.callNative("upload_log", null).value);
        Waits.until(() -> getString(R.string.upload_log_success).equals(ShadowToast.getTextOfLatestToast()));
        File[] uploads = qiniuDir.listFiles();
        // listFiles gives null for a missing folder, which counts as zero; exactly one uploaded
        // file is expected.
        assertEquals(1, uploads == null ? 0 : uploads.length);

        // A new sign-in cookie (LoginEvent) goes to Flutter with the other request headers.
        EventBus.getDefault().post(new LoginEvent());
        Waits.until(() -> FlutterPage.sentMethods().contains("init_call_method"));
        Map<?, ?> headers = null;
        // If init_call_method was sent more than once, the last call's headers are the ones
        // checked.
        for (io.flutter.plugin.common.MethodCall call : io.flutter.plugin.common.DartPeer.current().sentCalls("channel:call_native")) {
            if (call.method.equals("init_call_method")) {
                headers = (Map<?, ?>) call.arguments;
            }
        }
        assertEquals(UserDataPrefs.getCookie(main), headers.get("Cookie"));
        // BaseUrl is the shared server's address, which the runner set as the app's base URL.
        assertEquals(StandInServer.shared().baseUrl(), headers.get("BaseUrl"));
        // The User-Agent carries the installed version.
        assertTrue(String.valueOf(headers.get("User-Agent")).contains("4.5.20"));

        // The converter's word that the session is gone: native clears the user and tells Flutter.
        EventBus.getDefault().post(new NotLoginEvent());
        Waits.until(() -> FlutterPage.sentMethods().contains("login_invalid"));
        // The user id is cleared together with the message to Flutter.
        assertEquals("", UserDataPrefs.get(main, "user_id", ""));
    }

    private String getString(int id) {
        return app.getString(id);
    }

    @Test
    public void deepLinkIsHandledByTheHomeScreenOnceAndUnknownPathsOpenNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("pandalive://pandastudent/outside/h5?url=https%3A%2F%2Fexample.com%2Foffer"));
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        // The filter stores the link for the home screen and hands over to FlutterMainActivity
        // instead of opening anything itself.
        assertEquals(link.getDataString(), UserDataPrefs.get(app, "action_uri", ""));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(filter.isFinishing());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/offer"));
        // A browser activity is registered for the target URL, so an intent to view it resolves
        // and gets recorded as started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.example.browser";
            activityInfo.name = "Browser";
        }});
        // Building the home screen from the filter's intent opens the link's url parameter decoded
        // and clears the stored link, so the link is handled once.
        Robolectric.buildActivity(FlutterMainActivity.class, next).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
        assertEquals("", UserDataPrefs.get(app, "action_uri", ""));

        // For an unknown path, the home screen starts nothing, and no link stays stored.
        Robolectric.buildActivity(SchemeFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("pandalive://pandastudent/unknown/page?url=x"))).setup();
        Robolectric.buildActivity(FlutterMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", UserDataPrefs.get(app, "action_uri", ""));
    }
}
