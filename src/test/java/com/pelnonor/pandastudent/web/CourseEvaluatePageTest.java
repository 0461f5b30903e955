/*
 * Opens CourseEvaluateActivity for course 15 over the test web pages and checks how it handles
 * URLs. It covers the evaluation URL it loads, an error link handled without closing, and an
 * ordinary URL left to the WebView. It also checks the close link, which finishes the page and
 * posts "event_refresh_course_list" on the default EventBus, where a registered subscriber hears
 * it.
 */
package com.pelnonor.pandastudent.web;

import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.practicerecord.ui.CourseEvaluateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class CourseEvaluatePageTest {

    /** What the course list would hear on the bus. */
    public static class CourseList {
        /**
         * Collects every String event the bus delivers, in order, while registered.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        // Routing is prepared for this test's application before start is called.
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void evaluationPageLoadsAndAsksTheCourseListToRefreshWhenClosed() {
        String vueUrl = WebPages.useStandInPages();
        CourseList list = new CourseList();
        EventBus.getDefault().register(list);
        try {
            CourseEvaluateActivity.start(15);
            CourseEvaluateActivity page = WebPages.openStarted(CourseEvaluateActivity.class);
            String loaded = WebPages.shadow(page.getWebView()).getLastLoadedUrl();
            // The URL must begin with the evaluation path for course 15 followed by an appVersion
            // query.
            assertTrue(loaded, loaded.startsWith(vueUrl + "studentPage/newScheduleCommentReport/15?appVersion="));

            assertTrue(WebPages.navigate(page.getWebView(), "panda://errorNotify"));
            assertFalse(page.isFinishing());
            // false means the WebView loads this URL itself.
            assertFalse(WebPages.navigate(page.getWebView(), vueUrl + "other"));

            assertTrue(WebPages.navigate(page.getWebView(), "panda://closeViewRequest"));
            assertTrue(page.isFinishing());
            // Exactly one event, posted on close.
            assertEquals("[event_refresh_course_list]", list.events.toString());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(list);
        }
    }
}
