// Stand-in for the Sensors Analytics SDK auto-track helper (com.sensorsdata.analytics.android.sdk),
// not served. Click tracking is dropped; the WebView calls still load the page, on either the
// system WebView or the X5 (com.tencent.smtt.sdk) WebView, as the real helper does.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioGroup;

import java.util.Map;

public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
    }

    public static void trackRadioGroup(RadioGroup view, int checkedId) {
    }

    public static void loadUrl2(View webView, String url) {
        checkWebView(webView);
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).loadUrl(url);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).loadUrl(url);
        }
    }

    public static void loadUrl2(View webView, String url, Map<String, String> additionalHttpHeaders) {
        checkWebView(webView);
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).loadUrl(url, additionalHttpHeaders);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).loadUrl(url, additionalHttpHeaders);
        }
    }

    public static void loadDataWithBaseURL2(View webView, String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
        checkWebView(webView);
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView)
                    .loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView)
                    .loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Same failure as the real helper when the view was never set up.
     */
    private static void checkWebView(View webView) {
        if (webView == null) {
            throw new NullPointerException("WebView has not initialized.");
        }
    }
}
