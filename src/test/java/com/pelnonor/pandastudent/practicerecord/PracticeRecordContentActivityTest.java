/*
 * Opens the practice-record report for a signed-in student and checks the teacher details, the
 * performance view and the score text loaded from StandInServer. It then follows and unfollows the
 * teacher, while AccountEndpoints confirms the server-side state after each step. A second test
 * opens lesson 5004 for the same student and expects the server's refusal toast.
 */
package com.pelnonor.pandastudent.practicerecord;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordContentActivity;
import com.pelnonor.pandastudent.practicerecord.widget.PerformInClassView;
import com.pelnonor.standin.AccountEndpoints;
import com.pelnonor.standin.TestSessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class PracticeRecordContentActivityTest {

    @Test
    public void showsTheReportAndFollowsThenUnfollowsTheTeacher() {
        Application app = RuntimeEnvironment.getApplication();
        UserDataPrefs.setCookie(app, TestSessions.signIn("1001"));
        Intent intent = new Intent(app, PracticeRecordContentActivity.class).putExtra("schedule_id", 5003);
        PracticeRecordContentActivity screen = Robolectric.buildActivity(PracticeRecordContentActivity.class, intent)
                .setup().get();

        TextView name = screen.findViewById(R.id.tv_teacher_name);
        // The report loads asynchronously, so the teacher name showing is the signal that the
        // other fields have been filled in too.
        Waits.until(() -> "王琳".equals(name.getText().toString()));
        assertEquals("中央音乐学院", ((TextView) screen.findViewById(R.id.tv_teacher_college)).getText().toString());
        assertEquals(3, ((PerformInClassView) screen.findViewById(R.id.view_perform)).getChildCount());
        assertEquals("弹对 12 处，弹错 3 处", ((TextView) screen.findViewById(R.id.view_score)).getText().toString());
        View follow = screen.findViewById(R.id.tv_follow);
        View unfollow = screen.findViewById(R.id.tv_follow_cancel);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // Each switch waits for the other button to appear, then checks that student 1001's
        // followed list has gained or lost teacher 200.
        Waits.until(() -> unfollow.getVisibility() == View.VISIBLE);
        assertTrue(AccountEndpoints.followed("1001").contains(200));
        unfollow.performClick();
        Waits.until(() -> follow.getVisibility() == View.VISIBLE);
        assertFalse(AccountEndpoints.followed("1001").contains(200));
    }

    @Test
    public void aLessonOfAnotherStudentIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        UserDataPrefs.setCookie(app, TestSessions.signIn("1001"));
        Intent intent = new Intent(app, PracticeRecordContentActivity.class).putExtra("schedule_id", 5004);
        // setup alone is enough, because the report request starts while the screen is created.
        Robolectric.buildActivity(PracticeRecordContentActivity.class, intent).setup();
        Waits.until(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
