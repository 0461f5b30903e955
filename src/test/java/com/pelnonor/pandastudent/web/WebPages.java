package com.pelnonor.pandastudent.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.WebEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the web page's part in runs and tests of the app's web screens: Robolectric's WebView runs no page, so the
 * page's navigations are handed to the WebView's client the way the WebView would, and what native loads or
 * evaluates is read back from the WebView.
 */
public final class WebPages {

    private WebPages() {
    }

    /** Stores the web pages' base as the app does from config "stu_vue_url"; returns it. */
    public static String useStandInPages() {
        Context app = RuntimeEnvironment.getApplication();
        String vueUrl = WebEndpoints.vueUrl(StandInServer.shared());
        UserDataPrefs.put(app, "vue_url", vueUrl);
        return vueUrl;
    }

    /** The activity the app asked to start last, opened from its recorded intent as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The system WebView inside the X5 WebView (X5 runs on the system WebView when its own core is absent). */
    public static ShadowWebView shadow(com.tencent.smtt.sdk.WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** The page navigates to url: the WebView asks its client whether native takes it. */
    public static boolean navigate(com.tencent.smtt.sdk.WebView webView, String url) {
        android.webkit.WebView system = (android.webkit.WebView) webView.getView();
        return shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, url);
    }
}
