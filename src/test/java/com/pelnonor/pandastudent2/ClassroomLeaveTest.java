package com.pelnonor.pandastudent2;

import android.app.Dialog;
import android.widget.Chronometer;
import android.widget.TextView;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary2.helper.AppForegroundTracker;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity;
import com.pelnonor.standin.ClassroomEndpoints;
import com.pelnonor.standin.SocketIoStandIn;
import com.pelnonor.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class ClassroomLeaveTest {

    private ClassroomRun run;
    private ActivityController<FlutterMainActivity> home;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        if (run != null) {
            run.close();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void quitDialogLeavesTheRoomAndFinishes() throws Exception {
        run = new ClassroomRun().open(1, 60, 2700);
        TeacherClient teacher = run.teacher();

        // Cancel keeps the class going.
        run.activity.findViewById(R.id.iv_quit_classroom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(run.activity.getString(R.string.dialog_close_classroom),
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(run.activity.isFinishing());

        // Quit: the log upload runs, then the classroom finishes and leaves the room (the teacher is told).
        run.activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Waits.until(() -> run.activity.isFinishing());
        run.controller.pause();
        Waits.until(() -> teacher.events.contains("remote_leave {\"uid\":\"u_1001\"}"));
    }

    @Test
    public void timerShowsRemainingTimeThenOvertimeAndQuitOpensTheEvaluation() {
        // The home screen sets up the Flutter pages the evaluation opens in.
        home = Robolectric.buildActivity(FlutterMainActivity.class).setup();
        run = new ClassroomRun().open(1, 2690, 2700);
        TextView tips = run.activity.findViewById(R.id.tvHavingClassRemainingTimeTips);
        TextView time = run.activity.findViewById(R.id.tvHavingClassRemainingTime);

        // In the last 600 s the time left is shown. (The Chronometer ticks once a second on a shown window;
        // Robolectric's window never reports itself shown, so the ticks are delivered here.)
        Chronometer chronometer = run.activity.findViewById(R.id.tv_having_class);
        tick(chronometer, 1);
        assertEquals(run.activity.getString(R.string.in_class_remaining_time_text), tips.getText().toString());
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:(0[5-9]|10)"));

        // Past the duration: overtime, and the class counts as over (result 0x0f, the timeout quit text).
        tick(chronometer, 15);
        assertEquals(run.activity.getString(R.string.out_class_time_text), tips.getText().toString());
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:(0[1-9]|1[0-2])"));
        assertEquals(0x0f, shadowOf(run.activity).getResultCode());
        run.activity.onBackPressed();
        assertEquals(run.activity.getString(R.string.dialog_close_classroom_time_out),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());

        // Quitting a class that is over opens the evaluation (Flutter page, for result 15) before leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.IntentForResult evaluation = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(15, evaluation.requestCode);
        assertEquals("evaluate_dialog", evaluation.intent.getStringExtra("url"));
        assertFalse(run.activity.isFinishing());
    }

    @Test
    public void sameStudentJoiningElsewhereKicksThisClassroomOut() throws Exception {
        run = new ClassroomRun().open(1, 60, 2700);

        // The student's account joins the room from another device: the server kicks this one out (result 1001).
        String token = ClassroomEndpoints.get().issueToken(ClassroomRun.STUDENT, String.valueOf(ClassroomRun.SCHEDULE));
        Map<String, Object> data = SocketIoStandIn.shared().socketIoData();
        TeacherClient other = new TeacherClient(data, "u_" + ClassroomRun.STUDENT, token, String.valueOf(ClassroomRun.SCHEDULE)).joined();
        try {
            Waits.until(() -> run.activity.isFinishing());
            assertEquals(1001, shadowOf(run.activity).getResultCode());
            // The network diagnosis, on the way out, timed a request to each address the config gave it.
            Waits.until(() -> StandInServer.shared().log.contains("GET /app/config/index?platform=1&apptype=appstudent"));
        } finally {
            other.close();
        }
    }

    @Test
    public void leavesAfterFiveMinutesInTheBackground() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        resetForegroundTracker();
        run = new ClassroomRun().open(1, 60, 2700);

        // The app goes to the background (the 500 ms check), and stays there for 299 s: still in class.
        run.controller.pause().stop();
        Waits.idleFor(600);
        clock.advanceTimeBy(299, TimeUnit.SECONDS);
        Waits.idleFor(10);
        assertFalse(run.activity.isFinishing());

        // Once 300 ticks have passed (the tick numbered 300 comes at 301 s) it leaves as if quit were confirmed.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        Waits.until(() -> run.activity.isFinishing());
    }

    private static void tick(Chronometer chronometer, int seconds) {
        for (int i = 0; i < seconds; i++) {
            Waits.idleFor(1000);
            chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
        }
    }

    /**
     * The tracker installs itself once per process on the Application it first sees; each test has a new
     * Application, so the one of an earlier test is dropped here.
     */
    private static void resetForegroundTracker() throws Exception {
        Field instance = AppForegroundTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
