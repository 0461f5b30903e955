package com.pelnonor.pandastudent.web;

import android.content.Intent;
import android.view.View;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity;
import com.pelnonor.pandastudent.wxsubscribe.SubscribeWXActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The booking page, and the web container's own work on it: cookies, WeChat, back through the page history, retry.
 */
@RunWith(StandInRunner.class)
public class OrderCoursePageTest {

    /**
     * Base returned by WebPages.useStandInPages; every loaded-URL check expects the page path
     * appended to it.
     */
    private String vueUrl;

    @Before
    public void setUp() {
        // Both steps must come before a screen starts: routing needs the application Robolectric
        // built for this test, and the base must already be in preferences.
        RouterSupport.useCurrentApplication();
        vueUrl = WebPages.useStandInPages();
    }

    @Test
    public void bookingPageLoadsWithTheSessionCookieAndOffersWeChatRemindersOnCloseWhenAsked() {
        // Stored before the screen opens, so the cookie can be handed to the CookieManager for the
        // page URL; the assertion below looks it up by that same URL.
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), "app_user=abc123; Path=/");
        // start only records an intent; openStarted takes that intent, fails if it names another
        // class, and builds the activity through setup().
        OrderCourseActivity.start();
        OrderCourseActivity page = WebPages.openStarted(OrderCourseActivity.class);

        String loaded = WebPages.shadow(page.getWebView()).getLastLoadedUrl();
        // The URL is the base, then chooseCourse, then a query that begins with appVersion and
        // ends with platform=android; the version value itself is not checked.
        assertTrue(loaded, loaded.startsWith(vueUrl + "chooseCourse?appVersion="));
        assertTrue(loaded, loaded.endsWith("&platform=android"));
        String cookie = android.webkit.CookieManager.getInstance().getCookie(loaded);
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("app_user=abc123"));

        // true means native took the link. The subscribe request alone neither finishes the screen
        // nor starts anything; it only changes what the later close does.
        assertTrue(WebPages.navigate(page.getWebView(), "panda://needWXSubscribe"));
        assertFalse(page.isFinishing());
        assertTrue(WebPages.navigate(page.getWebView(), "panda://closeViewRequest"));
        assertTrue(page.isFinishing());
        // The reminder screen is started on close. Passing true as the default to getBooleanExtra
        // makes a missing subscribed extra fail the check as well.
        Intent subscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscribeWXActivity.class.getName(), subscribe.getComponent().getClassName());
        assertFalse(subscribe.getBooleanExtra("subscribed", true));
    }

    @Test
    public void closingWithoutTheRequestOpensNoRemindersAndErrorsShowTheErrorView() {
        // No cookie and no subscribe request here, so the close below must start no activity.
        OrderCourseActivity.start();
        OrderCourseActivity page = WebPages.openStarted(OrderCourseActivity.class);

        // errorNotify is taken by native and shows the retry action in the error view.
        assertTrue(WebPages.navigate(page.getWebView(), "panda://errorNotify"));
        View retry = page.findViewById(R.id.tv_refresh_action);
        assertEquals(View.VISIBLE, retry.getVisibility());

        assertTrue(WebPages.navigate(page.getWebView(), "panda://closeViewRequest"));
        assertTrue(page.isFinishing());
        // null means no further start was recorded; openStarted has already consumed the screen's
        // own start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void containerOpensWeChatOnlyWhenInstalledGoesBackThroughHistoryAndRetries() {
        OrderCourseActivity.start();
        OrderCourseActivity page = WebPages.openStarted(OrderCourseActivity.class);
        // Shadow of the system WebView inside X5, which counts the goBack calls read below.
        ShadowWebView web = WebPages.shadow(page.getWebView());

        // WeChat is not installed on this machine: the toast, and the page keeps the link.
        assertFalse(WebPages.navigate(page.getWebView(), "panda://callNative?type=openWeiXin"));
        // Compared with the resource text rather than a literal, so the check holds for any
        // translation of the string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.subscribe_wx_uninstalled),
                ShadowToast.getTextOfLatestToast());

        // Back walks the page history first, then closes the screen.
        web.setCanGoBack(true);
        // With history, back calls goBack exactly once and keeps the screen open; without it, the
        // same call finishes the screen.
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // Retry from the error view loads the page URL again, with the version parameters.
        OrderCourseActivity.start();
        // A second screen is opened because the first one is finishing; its start is the next
        // intent Robolectric recorded.
        OrderCourseActivity again = WebPages.openStarted(OrderCourseActivity.class);
        ShadowWebView againWeb = WebPages.shadow(again.getWebView());
        WebPages.navigate(again.getWebView(), "panda://errorNotify");
        // Loading a blank page first replaces the last loaded URL, so the prefix check after the
        // click can only pass if the retry loaded the page URL again.
        again.getWebView().loadUrl("about:blank");
        again.findViewById(R.id.tv_refresh_action).performClick();
        String reloaded = againWeb.getLastLoadedUrl();
        assertTrue(reloaded, reloaded.startsWith(vueUrl + "chooseCourse?appVersion="));
    }
}
