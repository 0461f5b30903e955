package com.pelnonor.pandastudent.index;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnonor.core.util.AppDataPrefs;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.banner.widget.BannerDialog;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.index.ui.main.MainActivity;
import com.pelnonor.pandastudent.wxsubscribe.SubscribeWXActivity;
import com.pelnonor.standin.IndexEndpoints;
import com.pelnonor.student.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native main screen (route /index/main/activity) as the WeChat callback opens it: the subscribe report, the
 * server message dialog and its confirm action, the daily banner, the privacy dialog, and logout with confirm.
 */
@RunWith(StandInRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RouterSupport.useCurrentApplication();
    }

    /** The PandaDialog showing this title, or null. */
    private static PandaDialog pandaDialog(String title) {
        // getShownDialogs also returns dialogs that were later dismissed, so only those still
        // showing are matched. The title must equal the text in tv_dialog_title exactly, and the
        // first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PandaDialog && dialog.isShowing()) {
                TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
                // A PandaDialog without a tv_dialog_title view is skipped rather than failing.
                if (titleView != null && title.equals(titleView.getText().toString())) {
                    return (PandaDialog) dialog;
                }
            }
        }
        return null;
    }

    /**
     * Counts every BannerDialog shown since the test began, dismissed or not, so the number only
     * grows; the first test compares two counts to prove no new banner appeared.
     */
    private static int bannerDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BannerDialog) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first intent whose explicit component is the given class. Implicit intents have
     * no component, so the browser's VIEW intent is skipped here.
     */
    private static Intent started(Class<? extends Activity> type, List<Intent> intents) {
        for (Intent intent : intents) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Plays WeChat's answer to a subscribe request: a successful SubscribeMessage response with
     * the given openId is handed to WXEntryActivity, which must finish and start MainActivity with
     * that id as "open_id".
     */
    private MainActivity openFromWeChatSubscribe(String openId) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = openId;
        resp.templateID = "T-class-reminder";
        resp.action = "confirm";
        resp.reserved = "";
        resp.scene = 1000;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // This drains the whole intent queue, so intents started before this call are gone
        // afterwards.
        Intent main = started(MainActivity.class, FlutterPage.startedIntents());
        assertNotNull("the WeChat callback opened no main screen", main);
        assertEquals(openId, main.getStringExtra("open_id"));
        // Building from the recorded intent lets the "open_id" extra reach MainActivity.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void weChatSubscribeOpensMainWhichReportsItShowsTheServerMessageAndTheDailyBanner() throws Exception {
        FlutterPage.startFromSplash();
        // True is native's reply to send_login_model_to_native once the Flutter sign-in succeeded.
        assertEquals(true, FlutterPage.signIn("13800000001").value);
        // Drains the intents from the splash and the sign-in, so they can't be mistaken for
        // intents started by the main screen.
        FlutterPage.startedIntents();
        // Registers an activity that answers VIEW for the message's link, so the package manager
        // resolves that intent during the test.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/spring"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);

        MainActivity main = openFromWeChatSubscribe("oWx-1001");

        // The subscription reaches the server, then the "notifications are on" screen opens.
        Waits.until(() -> "oWx-1001".equals(IndexEndpoints.weixinOpenId("1001")));
        // Polling through startedIntents drains the queue as it goes, so the intents counted after
        // the confirm are only those started after this point.
        Waits.until(() -> started(SubscribeWXActivity.class, FlutterPage.startedIntents()) != null);

        // Each resume asks the Flutter home to refresh its course list.
        assertTrue(FlutterPage.sentMethods().contains("refresh_course_list"));

        // First launch: the privacy dialog.
        assertTrue((boolean) UserDataPrefs.get(main, "key_first_launch_protocol", true));

        // The server message for registered students; confirm opens its link (url_type 4) in the browser.
        Waits.until(() -> pandaDialog("春季课程上新") != null);
        pandaDialog("春季课程上新").findViewById(R.id.tv_confirm).performClick();
        List<Intent> afterConfirm = FlutterPage.startedIntents();
        // Exactly one intent: the browser VIEW for the message's link, started by the confirm
        // button.
        assertEquals(1, afterConfirm.size());
        assertEquals(Intent.ACTION_VIEW, afterConfirm.get(0).getAction());
        assertEquals("https://example.com/spring", afterConfirm.get(0).getDataString());

        // The daily banner: one dialog per banner, the date remembered.
        Waits.until(() -> bannerDialogs() > 0);
        // The banner date is kept as yyyyMMdd text in the default time zone, so this is compared
        // with the same format.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, AppDataPrefs.get(main, "key_show_banner_date", ""));
        int shown = bannerDialogs();

        // Opened again the same day: the message again, the banner not.
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        // Two message requests mean the second screen got as far as fetching its message. The
        // extra 500 ms lets any banner it would show appear, so an unchanged count shows the
        // banner was skipped on the same day.
        Waits.until(() -> FlutterPage.requests("GET /app/config/message") >= 2);
        Waits.idleFor(500);
        assertEquals(shown, bannerDialogs());
        assertNotNull(again);
    }

    /**
     * Signs in with signInAnswer and callNative directly, rather than signIn, so the controller
     * for the Flutter home is kept and that screen can be taken through pause, stop and destroy.
     */
    @Test
    public void flutterLogoutAsksThenSignsOutOnTheServer() throws Exception {
        // Signed in on the Flutter home, which then closes: the native main screen takes over.
        org.robolectric.android.controller.ActivityController<?> home = FlutterPage.startControllerFromSplash();
        Map<String, Object> answer = FlutterPage.signInAnswer("13800000001");
        java.util.HashMap<String, Object> arguments = new java.util.HashMap<>();
        arguments.put("model", answer);
        assertEquals(true, FlutterPage.callNative("send_login_model_to_native", arguments).value);
        home.pause().stop().destroy();

        // MainActivity.open starts the screen through the application, so its intent is taken from
        // the queue and built by hand.
        MainActivity.open();
        Intent intent = started(MainActivity.class, FlutterPage.startedIntents());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // Dart's "logout" call takes no arguments; native asks first, in a PandaDialog titled with
        // loginout_text.
        FlutterPage.callNative("logout", null);
        String title = app.getString(R.string.loginout_text);
        Waits.until(() -> pandaDialog(title) != null);
        pandaDialog(title).findViewById(R.id.tv_confirm).performClick();

        // After the confirm, main finishes, exactly one signout request is posted, user_id is
        // cleared, and app_version keeps its value.
        Waits.until(main::isFinishing);
        assertEquals(1, FlutterPage.requests("POST /app/auth/signout"));
        assertEquals("", UserDataPrefs.get(main, "user_id", ""));
        assertEquals("4.5.20.520", UserDataPrefs.get(main, "app_version", ""));
    }

    /**
     * A cancelled share answer shows the share_cancel toast and finishes. A declined subscription
     * also finishes, but starts no main screen.
     */
    @Test
    public void weChatShareAnswerToastsAndClosesAsDoesADeclinedSubscription() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp(new Bundle());
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals(app.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        WXEntryActivity declined = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SubscribeMessage.Resp no = new SubscribeMessage.Resp();
        no.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        declined.onResp(no);
        assertTrue(declined.isFinishing());
        // Nothing drained the queue earlier in this test, so this checks every intent started in
        // it, the share answer's included.
        assertNull(started(MainActivity.class, FlutterPage.startedIntents()));
    }
}
