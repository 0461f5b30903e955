/*
 * Exercises the followed-teachers list. User 1001 follows twelve teachers, loaded ten per page,
 * and user 7002 follows none. The first test loads page one and scrolls to the end for page two.
 * It then unfollows and refollows the teacher in row 0 (id 212) with the row's buttons, checking
 * the server's followed set and the swapped buttons each time. Last, it opens the teacher detail
 * screen from the row image. The second test checks that the empty state's action starts course
 * booking.
 */
package com.pelnonor.pandastudent.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.mine.ui.FollowTeacherActivity;
import com.pelnonor.standin.AccountEndpoints;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class FollowTeacherActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void listsFollowedTeachersPageByPageUnfollowsFollowsAndOpensATeacher() {
        // Screens.signIn stores the cookie and user id. Screens.openStarted fails unless the last
        // started activity is this class.
        Screens.signIn("1001");
        FollowTeacherActivity.start();
        FollowTeacherActivity screen = Screens.openStarted(FollowTeacherActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_follow_list);

        // Waiting for at least ten and then asserting exactly ten shows that only the first page
        // has loaded.
        Waits.until(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals(10, list.getAdapter().getItemCount());
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The most recently followed first.
        assertEquals("马骁", ((TextView) first.findViewById(R.id.tv_teacher_name)).getText().toString());

        // Binding the last row requests the next page. A total of 12 means page two held two rows.
        Screens.scrollToEnd(list);
        Waits.until(() -> list.getAdapter().getItemCount() >= 12);
        assertEquals(12, list.getAdapter().getItemCount());

        Screens.tapInRow(list, 0, R.id.tv_cancel_follow);
        // The server's followed set must drop 212 first. Only then is the row checked for the
        // follow button in place of the cancel button.
        Waits.until(() -> !AccountEndpoints.followed("1001").contains(212));
        Waits.until(() -> rowView(list, R.id.ll_follow).isShown());
        assertFalse(rowView(list, R.id.tv_cancel_follow).isShown());

        Screens.tapInRow(list, 0, R.id.ll_follow);
        // Same order in reverse: 212 is back on the server before the cancel button is expected
        // again.
        Waits.until(() -> AccountEndpoints.followed("1001").contains(212));
        Waits.until(() -> rowView(list, R.id.tv_cancel_follow).isShown());

        Screens.tapInRow(list, 0, R.id.iv_teacher);
        Intent teacher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the component's class name is compared, given as a string.
        assertEquals("com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity", teacher.getComponent().getClassName());
    }

    @Test
    public void aStudentWithoutFollowsIsSentToBookALesson() {
        Screens.signIn("7002");
        FollowTeacherActivity.start();
        FollowTeacherActivity screen = Screens.openStarted(FollowTeacherActivity.class);

        TextView action = screen.findViewById(R.id.tv_refresh_action);
        // The action shows only after the empty result has come back.
        Waits.until(action::isShown);
        assertEquals("去约课", action.getText().toString());
        action.performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The null check sits inside the same condition, so a missing start fails the assertion
        // with the intent as its message instead of throwing.
        assertTrue(String.valueOf(order), order != null
                && "com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity".equals(order.getComponent().getClassName()));
    }

    /** The view with this id in the first row, after the list has laid out its latest change. */
    private static View rowView(RecyclerView list, int viewId) {
        // Called inside Waits.until, so each poll scrolls and lays out again and row 0's holder
        // reflects the latest adapter change.
        Screens.scrollTo(list, 0);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId);
    }
}
