/*
 * Checks that the teacher-rating screen for lesson 5003 refuses a submit without stars, sends
 * exactly one rating after a touch drag picks a star, and stays open when the server rejects a
 * second rating of the same lesson. Progress is measured by rateRequests, which counts
 * teacher_rate POSTs in StandInServer's shared log. The count taken at the start keeps the checks
 * independent of requests from earlier tests in the same JVM.
 */
package com.pelnonor.pandastudent.practicerecord;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.common.widget.RatingBar;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.practicerecord.ui.CommentTeacherActivity;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TestSessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class CommentTeacherActivityTest {

    @Test
    public void needsAStarThenRatesTheTeacherOnce() {
        Application app = RuntimeEnvironment.getApplication();
        UserDataPrefs.setCookie(app, TestSessions.signIn("1001"));
        Intent intent = new Intent(app, CommentTeacherActivity.class).putExtra("schedule_id", 5003);
        CommentTeacherActivity screen = Robolectric.buildActivity(CommentTeacherActivity.class, intent).setup().get();
        long before = rateRequests();

        // No star yet: refused on the spot.
        screen.findViewById(R.id.button_confirm).performClick();
        assertEquals(app.getString(R.string.please_input_star_text), ShadowToast.getTextOfLatestToast());
        assertEquals(before, rateRequests());
        assertFalse(screen.isFinishing());

        // A drag that ends on the first star's left half gives that whole star, which is sent.
        RatingBar stars = screen.findViewById(R.id.ratingbar_teacher);
        long down = SystemClock.uptimeMillis();
        // The x position, 5% of the bar's width, is used for all three events, so the drag ends
        // where it began, on the first star's left half.
        float x = stars.getWidth() * 0.05f;
        // Down, move and up share one downTime, as the events of a single gesture must.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            stars.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 10, 0));
        }
        assertEquals(1f, stars.getStar(), 0f);
        ((EditText) screen.findViewById(R.id.edit_evaluation_content)).setText("讲得很耐心");
        screen.findViewById(R.id.button_confirm).performClick();

        Waits.until(screen::isFinishing);
        // The screen closes with result code 100 after the server accepts the rating.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(before + 1, rateRequests());

        // The same lesson again: the server keeps the first rating.
        CommentTeacherActivity again = Robolectric.buildActivity(CommentTeacherActivity.class, intent).setup().get();
        RatingBar stars2 = again.findViewById(R.id.ratingbar_teacher);
        // Clicking the second star gives a rating, so the submit passes the local star check and
        // reaches the server.
        stars2.getChildAt(1).performClick();
        again.findViewById(R.id.button_confirm).performClick();
        Waits.until(() -> "已评价".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal only shows a toast; the screen stays open.
        assertFalse(again.isFinishing());
    }

    private static long rateRequests() {
        StandInServer server = StandInServer.shared();
        // The log is locked while it is copied, because server threads append to it while the test
        // runs.
        synchronized (server.log) {
            return new ArrayList<>(server.log).stream().filter(l -> l.startsWith("POST /app/schedule/teacher_rate")).count();
        }
    }
}
