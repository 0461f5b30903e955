/*
 * Covers NormalWebViewActivity, which opens links from banners and messages, and
 * CourseDetailActivity, which holds the X5 WebView itself. The first test calls
 * shouldOverrideUrlLoading directly on the system WebView's client: a further link on the page
 * stays in the page, tel: goes out as ACTION_VIEW, and xyz:back closes the screen. The second
 * registers Timetable on the default EventBus to catch the string event sent when the course page
 * closes. It unregisters in finally, so a failed check does not leave the subscriber on the shared
 * bus.
 */
package com.pelnonor.pandastudent.web;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnonor.pandalibrary.webview.NormalWebViewActivity;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.timetable.ui.CourseDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web links opened from banners and messages (NormalWebViewActivity), and the course detail page on the older
 * container.
 */
@RunWith(StandInRunner.class)
public class WebLinkPageTest {

    /**
     * Records each String event posted on the bus while registered, in the order it is delivered.
     */
    public static class Timetable {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Test
    public void webLinkOpensInThePlainContainerAndOtherSchemesGoToTheirApp() {
        // Swapping #/ in the base for page?name=banner gives the link a query string, so &next=1
        // can be appended below.
        String url = WebPages.useStandInPages().replace("#/", "page?name=banner");
        NormalWebViewActivity.start(url);
        NormalWebViewActivity page = WebPages.openStarted(NormalWebViewActivity.class);
        // This container holds a plain android.webkit.WebView, so shadowOf is used directly rather
        // than WebPages.shadow.
        WebView webView = page.getContainer().getWebView();
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());

        // false keeps a link on the same page loading in place; tel: is taken (true) and starts a
        // VIEW intent that carries the number as its data.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, url + "&next=1"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4000000000"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // xyz:back is taken and finishes the screen.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "xyz:back"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void courseDetailPageLoadsAndAsksTheTimetableToRefreshWhenClosed() {
        String vueUrl = WebPages.useStandInPages();
        Timetable timetable = new Timetable();
        EventBus.getDefault().register(timetable);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                    .putExtra("schedule_id", 42);
            // schedule_id 42 ends the course detail URL the screen loads.
            CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
            // Found by view id because this screen's WebView is an X5 view in its layout.
            com.tencent.smtt.sdk.WebView x5 = page.findViewById(com.pelnonor.pandastudent.R.id.webView);
            assertEquals(vueUrl + "student/courseDetail/42", WebPages.shadow(x5).getLastLoadedUrl());

            // A failed load shows the retry view, and the blank page put in its place doesn't hide it.
            android.webkit.WebView system = (android.webkit.WebView) x5.getView();
            android.webkit.WebViewClient client = shadowOf(system).getWebViewClient();
            // The error is reported, then the blank page starts, in the order a WebView would
            // report them; the retry view must still show after both.
            client.onReceivedError(system, -2, "net::ERR", vueUrl + "student/courseDetail/42");
            client.onPageStarted(system, "about:blank", null);
            assertTrue(page.findViewById(com.pelnonor.pandastudent.R.id.ll_load_error).isShown());

            assertTrue(WebPages.navigate(x5, "panda://closeViewRequest"));
            assertTrue(page.isFinishing());
            // Exactly one event, the refresh string, reached the bus while Timetable was
            // registered.
            assertEquals("[EVENT_REFRESH_TIMETABLE_LIST]", timetable.events.toString());
        } finally {
            EventBus.getDefault().unregister(timetable);
        }
    }
}
