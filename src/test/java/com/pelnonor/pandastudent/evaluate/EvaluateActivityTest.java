/*
 * Opens the evaluation screen with ids 5003 and 201 on the test server's web pages. It checks the
 * URL the screen loads and that a later step on the same page path keeps the screen open. It also
 * checks that the page's close request finishes the screen with result code 1000.
 */
package com.pelnonor.pandastudent.evaluate;

import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;
import com.pelnonor.pandastudent.web.WebPages;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class EvaluateActivityTest {

    @Before
    public void setUp() {
        // Drops the shared HTTP client, so this test's requests are built on its own Application.
        NetworkSupport.useCurrentApplication();
    }


    @Test
    public void loadsTheLessonCommentPageAndAnswers1000WhenThePageCloses() {
        String vueUrl = WebPages.useStandInPages();

        EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class,
                EvaluateActivity.createIntent(RuntimeEnvironment.getApplication(), 5003, 201)).setup().get();

        String loaded = WebPages.shadow(page.getWebView()).getLastLoadedUrl();
        // startsWith, because the query goes on after appVersion=.
        assertTrue(loaded, loaded.startsWith(vueUrl + "studentComment/5003/201?appVersion="));
        assertFalse(WebPages.navigate(page.getWebView(), vueUrl + "studentComment/5003/201?step=2"));
        assertFalse(page.isFinishing());

        assertTrue(WebPages.navigate(page.getWebView(), "panda://closeViewRequest"));
        assertEquals(1000, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
