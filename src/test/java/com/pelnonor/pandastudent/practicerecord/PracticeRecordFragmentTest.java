package com.pelnonor.pandastudent.practicerecord;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.NetworkSupport;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;
import com.pelnonor.pandastudent.practicerecord.ui.CourseEvaluateActivity;
import com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordActivity;
import com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordContentActivity;
import com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordFragment;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;
import com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TestSessions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice-record list (nothing in the app hosts it): hosted in an activity, it lists the student's finished and
 * absent lessons from the stand-in server, 10 a page, newest first, pages on and refreshes; a row opens the report
 * its lesson has, the rating screen or the teacher's page.
 */
@RunWith(StandInRunner.class)
public class PracticeRecordFragmentTest {

    private Application app;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    private RecyclerView list;
    private int logStart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
        // The course types of the app config, as the sign-in keeps them: 5 is a test course, 3 and 12 device courses.
        UserDataPrefs.put(app, "test_course_typeids", ",5,");
        UserDataPrefs.put(app, "device_course_typeids", ",3,12,");
        AppConfig.setStringCache(Collections.singletonList("5"));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        AppConfig.setStringCache(null);
        NetworkSupport.useCurrentApplication();
    }

    @Test
    public void listsPagesAndRefreshesThePastLessons() {
        host("1001");
        Waits.until(() -> data().size() >= 10);
        // Finished (-1) and absent (-4) lessons only, newest first: 5113 … 5104.
        assertEquals(List.of(5113, 5112, 5111, 5110, 5109, 5108, 5107, 5106, 5105, 5104), ids());
        assertTrue(requests().get(0), requests().get(0).contains("cp=0&num=10&order=desc"));

        // Scrolling to the end asks for page 1: the last 3 of 13, and fewer than 4 ends paging with a toast.
        scrollTo(data().size() - 1);
        Waits.until(() -> data().size() == 13);
        assertEquals(List.of(5103, 5102, 5003), ids().subList(10, 13));
        assertTrue(requests().get(1), requests().get(1).contains("cp=1&num=10"));
        Waits.until(() -> app.getString(R.string.text_load_more_end).equals(ShadowToast.getTextOfLatestToast()));

        // Back at the top, pulling down loads page 0 again and replaces the list.
        scrollTo(0);
        SmartRefreshLayout refresh = host.findViewById(R.id.smart_refresh_layout);
        int loads = requests().size();
        List<SchedulesListModel.ScheduleModel> before = data();
        assertTrue(refresh.autoRefresh());
        // The header's pull-down animation runs on the main looper's clock; when it ends the fragment asks for page 0,
        // whose answer replaces the list and closes the header.
        Waits.clockUntil(() -> requests().size() > loads && data() != before && refresh.getState() == RefreshState.None);
        assertEquals(List.of(5113, 5112, 5111, 5110, 5109, 5108, 5107, 5106, 5105, 5104), ids().subList(0, 10));
        assertTrue(requests().get(loads), requests().get(loads).contains("cp=0"));
    }

    @Test
    public void aRowOpensTheReportItsLessonHas() {
        host("1003");
        Waits.until(() -> data().size() == 6);
        assertEquals(List.of(6106, 6105, 6104, 6103, 6102, 6101), ids());
        assertEquals("体验课", text(2, R.id.textView_type));
        // A test course (in the config's list) shows no rating entry.
        assertEquals(View.GONE, row(2).findViewById(R.id.comment_teacher).getVisibility());

        // A new report opens the report page with the share sign, an older one the report detail.
        tapInRow(0, R.id.course_record);
        Intent started = nextStarted(PracticeRecordActivity.class);
        assertEquals(6106, started.getIntExtra("schedule_id", 0));
        assertEquals("r6106", started.getStringExtra("sign_for_share"));
        tapInRow(1, R.id.course_layout);
        Intent report = nextStarted(PracticeRecordContentActivity.class);
        assertEquals(6105, report.getIntExtra("schedule_id", 0));
        // The report holds the lesson's teacher and the comment whose voice the row showed.
        ActivityController<PracticeRecordContentActivity> opened =
                Robolectric.buildActivity(PracticeRecordContentActivity.class, report).setup();
        TextView teacher = opened.get().findViewById(R.id.tv_teacher_name);
        Waits.until(() -> "刘佳".equals(teacher.getText().toString()));
        assertEquals("节奏稳定，左手再慢练。", ((TextView) opened.get().findViewById(R.id.tv_text_comment)).getText().toString());
        assertEquals("35''", ((TextView) opened.get().findViewById(R.id.textView_audio_length)).getText().toString());
        opened.destroy();
        // A test course opens its evaluation; a device course, an absent lesson and one without a report open nothing.
        tapInRow(2, R.id.course_record);
        assertEquals(6104, nextStarted(CourseEvaluateActivity.class).getIntExtra("schedule_id", 0));
        tapInRow(3, R.id.course_record);
        tapInRow(4, R.id.course_record);
        tapInRow(5, R.id.course_record);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The avatar opens the teacher's page.
        tapInRow(0, R.id.imageView_avatar);
        assertEquals(201, nextStarted(TeacherDetailActivity.class).getIntExtra("teacher_id", 0));
        // Rating: a lesson already rated, or absent, offers nothing; an unrated one opens the rating screen.
        assertEquals(app.getString(R.string.comment_already), text(1, R.id.comment_teacher));
        tapInRow(1, R.id.comment_teacher);
        tapInRow(4, R.id.comment_teacher);
        assertNull(shadowOf(app).getNextStartedActivity());
        tapInRow(5, R.id.comment_teacher);
        Intent rate = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(6101, rate.getIntExtra("schedule_id", 0));
        assertEquals(205, rate.getIntExtra("teacher_id", 0));
    }

    @Test
    public void signedOutShowsTheServersMessageAndRetryLoadsAfterSignIn() {
        host(null);
        TextView hint = host.findViewById(R.id.tv_holder_hint);
        Waits.until(() -> "请先登录".equals(hint.getText().toString()) && hint.isShown());
        assertEquals(0, data().size());

        UserDataPrefs.setCookie(app, TestSessions.signIn("1003"));
        host.findViewById(R.id.tv_refresh_action).performClick();
        Waits.until(() -> data().size() == 6 && list.isShown());
    }

    private void host(String userId) {
        logStart = StandInServer.shared().log.size();
        if (userId != null) {
            UserDataPrefs.setCookie(app, TestSessions.signIn(userId));
        }
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PracticeRecordFragment()).commitNow();
        list = host.findViewById(R.id.rlv_practice_record);
    }

    @SuppressWarnings("unchecked")
    private List<SchedulesListModel.ScheduleModel> data() {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (SchedulesListModel.ScheduleModel schedule : data()) {
            ids.add(schedule.getScheduleId());
        }
        return ids;
    }

    /** This test's requests for the list (the server's log is shared by the tests of this JVM). */
    private List<String> requests() {
        List<String> found = new ArrayList<>();
        List<String> log = StandInServer.shared().log;
        synchronized (log) {
            for (String line : log.subList(logStart, log.size())) {
                if (line.startsWith("GET /app/schedule/new_list")) {
                    found.add(line.replace("%5B%5D", "[]"));
                }
            }
        }
        return found;
    }

    private void scrollTo(int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private View row(int position) {
        scrollTo(position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int viewId) {
        return ((TextView) row(position).findViewById(viewId)).getText().toString();
    }

    private void tapInRow(int position, int viewId) {
        row(position).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + screen.getName() + ", got " + intent);
        }
        return intent;
    }
}
