package com.pelnonor.pandastudent.web;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pelnonor.pandalibrary.webview.NativeWebViewActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;
import com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class PracticeRecordPageTest {

    private String vueUrl;

    @Before
    public void setUp() {
        RouterSupport.useCurrentApplication();
        vueUrl = WebPages.useStandInPages();
    }

    /**
     * start only records the intent; openStarted builds the activity from that intent and fails if
     * a different screen was started.
     */
    private PracticeRecordActivity openReport(int scheduleId, String sign) {
        PracticeRecordActivity.start(scheduleId, sign);
        return WebPages.openStarted(PracticeRecordActivity.class);
    }

    @Test
    public void reportLoadsAndSharesToWeChatOrWeiboWhenInstalledElseToasts() {
        PracticeRecordActivity report = openReport(7, "s7x");
        String loaded = WebPages.shadow(report.getWebView()).getLastLoadedUrl();
        // The schedule id becomes the path segment after courseReport/student; only this prefix is
        // checked, so the sign's place in the URL is not.
        assertTrue(loaded, loaded.startsWith(vueUrl + "courseReport/student/7?appVersion="));

        // The share button opens the share dialog; WeChat is not installed on this machine.
        report.findViewById(R.id.iv_share).performClick();
        // ButterKnife takes one click per main-loop turn.
        Waits.idleFor(0);
        // The share dialog is the latest dialog Robolectric recorded; because no client is
        // installed, each share button in it only shows a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_share_wx_chat).performClick();
        Waits.idleFor(0);
        assertEquals(text(R.string.practice_share_client_uninstalled), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next check can only pass on a new toast, even though its
        // text is the same as the last one.
        ShadowToast.reset();
        dialog.findViewById(R.id.ll_share_weibo).performClick();
        Waits.idleFor(0);
        assertEquals(text(R.string.practice_share_client_uninstalled), ShadowToast.getTextOfLatestToast());

        // The page asks native to share a link: handled (toast, as no client is installed).
        ShadowToast.reset();
        // The url parameter is percent-encoded, as a page would send it. Native takes the timeline
        // type (true), and the share then ends in the uninstalled toast.
        assertTrue(WebPages.navigate(report.getWebView(),
                "panda://shareWebURL?type=sceneWeiXinTimeline&url=http%3A%2F%2Fx%2Fr&title=T&description=D"));
        assertEquals(text(R.string.practice_share_client_uninstalled), ShadowToast.getTextOfLatestToast());
        // An unknown share type is left to the page.
        assertFalse(WebPages.navigate(report.getWebView(), "panda://shareWebURL?type=sceneQQ&url=u"));
    }

    @Test
    public void rateRequestOpensTheEvaluationForResultAndReloadsAfterIt() {
        PracticeRecordActivity report = openReport(8, "s8");
        ShadowWebView web = WebPages.shadow(report.getWebView());

        // The numbers arrive as query text. Schedule and teacher ids reach the evaluation intent
        // as int extras, and 1000 is the request code the report uses.
        assertTrue(WebPages.navigate(report.getWebView(),
                "panda://rateViewRequest?scheduleId=8&teacherId=31&thumbUrl=t.png&attention=true&from=2"));
        ShadowActivity.IntentForResult started = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals(EvaluateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(8, started.intent.getIntExtra("schedule_id", 0));
        assertEquals(31, started.intent.getIntExtra("teacher_id", 0));

        // The evaluation page closes with result 1000: the report is reloaded.
        int reloads = web.getReloadInvocations();
        // receiveResult delivers result code 1000 to the report's onActivityResult; the shadow
        // counts one more reload for it.
        shadowOf(report).receiveResult(started.intent, 1000, null);
        assertEquals(reloads + 1, web.getReloadInvocations());

        // A bad number in the request: nothing opens, the failure toast shows.
        while (shadowOf(report).getNextStartedActivityForResult() != null) {
            // earlier starts
        }
        // A schedule id that is not a number makes native refuse the link (false), toast the
        // failure and start nothing. The drain loop above means the null check refers only to this
        // call.
        assertFalse(WebPages.navigate(report.getWebView(),
                "panda://rateViewRequest?scheduleId=eight&teacherId=31&from=2"));
        assertEquals(text(R.string.rate_teacher_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(report).getNextStartedActivityForResult());
    }

    @Test
    public void loadErrorOnTheReportFallsBackToThePlainWebView() {
        PracticeRecordActivity report = openReport(9, "s9");
        // Robolectric loads no page, so the client's error callback is called directly, with the
        // base URL as the failing URL.
        android.webkit.WebView system = (android.webkit.WebView) report.getWebView().getView();
        shadowOf(system).getWebViewClient().onReceivedError(system, -1, "net::ERR", vueUrl);

        // A load error finishes the report and starts NativeWebViewActivity, passing the report
        // URL and a title in its extras.
        assertTrue(report.isFinishing());
        Intent fallback = shadowOf(report).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), fallback.getComponent().getClassName());
        assertTrue(fallback.getStringExtra("url_extra").startsWith(vueUrl + "courseReport/student/9"));
        assertNotNull(fallback.getStringExtra("title_extra"));
    }

    /**
     * Resource text from the test application, so the toast checks follow the string resources.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
