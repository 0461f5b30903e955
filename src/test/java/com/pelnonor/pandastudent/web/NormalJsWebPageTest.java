package com.pelnonor.pandastudent.web;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.NormalJsWebActivity;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.soltevo.webmidi.score.core.callback.JsCallbackProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 container with the score page bridge: the page's calls through window.JsBridge reach native, and what
 * native answers reaches the page as evaluated script.
 */
@RunWith(StandInRunner.class)
public class NormalJsWebPageTest {

    private NormalJsWebActivity open(String url, HashMap<String, Object> params) {
        NormalJsWebActivity.start(RuntimeEnvironment.getApplication(), url, params);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NormalJsWebActivity.class, intent).setup().get();
    }

    /** Every script native evaluated in the page, in order. */
    private static List<String> scripts(ShadowWebView web, List<String> seen) {
        String last = web.getLastEvaluatedJavascript();
        if (last != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(last))) {
            seen.add(last);
        }
        return seen;
    }

    /** The page calls window.JsBridge.native_callback(data), as the injected script does. */
    private static void pageCalls(ShadowWebView web, String data) throws Exception {
        ((JsCallbackProxy) web.getJavascriptInterface("JsBridge")).native_callback(data);
        Waits.idleFor(0);
    }

    private static String webViewMsg(String obj) {
        return "{\"type\":\"event\",\"name\":\"webViewMsg\",\"obj\":" + quote(obj) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Test
    public void pageLoadsWithTheBridgeAndNativeAnswersThePageAfterLoad() throws Exception {
        String url = WebPages.useStandInPages() + "practice";
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "练琴");
        NormalJsWebActivity page = open(url, params);
        WebView webView = page.getContainer().getWebView();
        ShadowWebView web = shadowOf(webView);

        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("JsBridge") instanceof JsCallbackProxy);

        // The page has loaded: native injects window.native_callback, tells the page the app status and that the
        // frequency detector is ready.
        List<String> seen = new ArrayList<>();
        web.getWebViewClient().onPageFinished(webView, url);
        Waits.idleFor(0);
        String ready = web.getLastEvaluatedJavascript();
        assertEquals("window.native_invoke('{\"method\":\"onSync\",\"seq\":0,\"args\":[\"evtFreqReady\",null]}');", ready);

        // A link the page navigates to with the xyz scheme: handled, the page closes.
        assertFalse(page.isFinishing());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "xyz://onClose"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageStoresAndReadsItsDataAndQuotesSurviveTheWayBack() throws Exception {
        NormalJsWebActivity page = open(WebPages.useStandInPages() + "store", new HashMap<>());
        ShadowWebView web = shadowOf(page.getContainer().getWebView());

        pageCalls(web, webViewMsg("{\"type\":\"onSaveDataForWeb\",\"params\":{\"key\":\"k1\",\"value\":\"it's \\\"ok\\\"\",\"callback\":\"saved\"}}"));
        assertEquals("it's \"ok\"", UserDataPrefs.get(page, "H5_k1", ""));
        assertEquals("saved('{}');", web.getLastEvaluatedJavascript());

        pageCalls(web, webViewMsg("{\"type\":\"onGetDataForWeb\",\"callback\":\"got\",\"params\":{\"key\":\"k1\"}}"));
        // A JS string literal in single quotes: the quote and the backslashes of the JSON are escaped, so the page
        // gets {"value":"it's \"ok\""} back.
        assertEquals("got('{\"value\":\"it\\'s \\\\\"ok\\\\\"\"}');", web.getLastEvaluatedJavascript());

        pageCalls(web, webViewMsg("{\"type\":\"onDelDataForWeb\",\"params\":{\"key\":\"k1\",\"callback\":\"gone\"}}"));
        assertEquals("", UserDataPrefs.get(page, "H5_k1", ""));
        assertEquals("gone('{}');", web.getLastEvaluatedJavascript());
    }

    @Test
    public void backGoesToThePageWhenItAsksAndTtsAnswersCarryThePagesConfig() throws Exception {
        NormalJsWebActivity page = open(WebPages.useStandInPages() + "tts", new HashMap<>());
        ShadowWebView web = shadowOf(page.getContainer().getWebView());

        pageCalls(web, webViewMsg("{\"type\":\"interceptBackPressed\",\"enable\":true}"));
        page.onBackPressed();
        Waits.idleFor(0);
        assertFalse(page.isFinishing());
        assertEquals("window.native_invoke('{\"method\":\"onSync\",\"seq\":0,\"args\":[\"onBackPressed\",{\"error\":0}]}');",
                web.getLastEvaluatedJavascript());

        // The score page asks for speech; no TTS engine speaks here, the answer comes when the time is up and
        // carries the page's config, quotes included.
        pageCalls(web, "{\"type\":\"event\",\"name\":\"musicScoreMsg\",\"obj\":" + quote(
                "{\"type\":\"cmdPlayTTS\",\"kSeq\":4,\"kTTSText\":\"hi\",\"kExpire\":1,\"kConfig\":{\"voice\":\"it's\"}}") + "}");
        Waits.idleFor(1000);
        String answer = web.getLastEvaluatedJavascript();
        assertEquals("window.native_invoke('{\"method\":\"onSync\",\"seq\":0,\"args\":[\"evtPlayTTSEnd\","
                + "{\"kSeq\":4,\"kConfig\":{\"voice\":\"it\\'s\"},\"kResult\":2,\"kCallbackWithSeq\":false,\"error\":0}]}');", answer);
    }

    @Test
    public void sharingToWeChatWithoutWeChatToastsAndTheLoginLinkClosesThePage() throws Exception {
        NormalJsWebActivity page = open(WebPages.useStandInPages() + "share", new HashMap<>());
        WebView webView = page.getContainer().getWebView();
        ShadowWebView web = shadowOf(webView);

        pageCalls(web, webViewMsg("{\"type\":\"onShareToWechat\",\"params\":{\"shareType\":0,\"title\":\"T\","
                + "\"linkUrl\":\"http://x/y\",\"thumbImgURL\":\"http://x/t.png\"}}"));
        assertEquals("请安装微信客户端!", ShadowToast.getTextOfLatestToast());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "xyz://onLoginNeeded"));
        assertTrue(page.isFinishing());
    }
}
