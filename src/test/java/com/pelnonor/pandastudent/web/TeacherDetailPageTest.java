/*
 * Checks the teacher detail screen: launch records a start for teacher 42, openStarted opens it,
 * and the test then calls the WebView client's page callbacks and links by hand. The order
 * matters: onPageFinished shows the page, an error hides it behind the error view, and the blank
 * page loaded after the error must not bring the page back.
 */
package com.pelnonor.pandastudent.web;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class TeacherDetailPageTest {

    @Before
    public void setUp() {
        // Only routing is set here; this test stores the base itself, before launch builds the
        // URL.
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void opensTheTeacherPageFromItsRouteAndClosesOnRequest() {
        String vueUrl = WebPages.useStandInPages();

        // 42 becomes the last path segment after teacherDetail/app in the loaded URL.
        TeacherDetailActivity.launch(42);
        TeacherDetailActivity page = WebPages.openStarted(TeacherDetailActivity.class);

        String loaded = WebPages.shadow(page.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(vueUrl + "teacherDetail/app/42?appVersion="));
        assertTrue(loaded, loaded.endsWith("&platform=android"));

        // The page has loaded: it shows, and the load-error text doesn't lie over it.
        android.webkit.WebView system = (android.webkit.WebView) page.getWebView().getView();
        // Robolectric's WebView never finishes a page on its own, so the callback is called by
        // hand with the URL that was loaded.
        WebPages.shadow(page.getWebView()).getWebViewClient().onPageFinished(system, loaded);
        assertTrue(page.getWebView().isShown());
        assertFalse(page.findViewById(R.id.ll_load_error).isShown());

        // A failed load shows the error placeholder, which stays after the blank page put in its place.
        WebPages.shadow(page.getWebView()).getWebViewClient().onReceivedError(system, -2, "net::ERR", loaded);
        // Start then finish for about:blank, the order in which a WebView reports a page loaded to
        // replace the failed one.
        WebPages.shadow(page.getWebView()).getWebViewClient().onPageStarted(system, "about:blank", null);
        WebPages.shadow(page.getWebView()).getWebViewClient().onPageFinished(system, "about:blank");
        assertFalse(page.getWebView().isShown());

        // A link the page doesn't ask native for loads in the page.
        assertFalse(WebPages.navigate(page.getWebView(), vueUrl + "teacherDetail/app/43"));
        // On a close request the screen sets RESULT_OK before finishing.
        assertTrue(WebPages.navigate(page.getWebView(), "panda://closeViewRequest"));
        assertTrue(page.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
