/*
 * Drives HomeFlutterFragment's native jobs the way the Flutter page does. Each test sends a method
 * call on "channel:call_native" through DartPeer, then checks the dialogs, toasts and started
 * activities that follow. It also checks the requests the StandInServer logged and the data it now
 * returns. Setup signs student 1001 in, stores the cookie, starts FlutterBoost and adds the
 * fragment to a bare AppCompatActivity; teardown destroys that activity. Answers sent back to
 * Flutter are checked through the "refresh_course_list" calls DartPeer recorded, and server state
 * is read back over plain HTTP.
 */
package com.pelnonor.pandastudent.timetable;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.timetable.ui.ClassGuideActivity;
import com.pelnonor.pandastudent.timetable.ui.HomeFlutterFragment;
import com.pelnonor.pandastudent.timetable.ui.widgets.CommentDialog;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TestSessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.DartPeer;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's native jobs, driven as the Flutter page drives them: calls on "channel:call_native" (which
 * NativeMethodHandler turns into EventBus maps for HomeFlutterFragment), answered by the stand-in server.
 */
@RunWith(StandInRunner.class)
public class HomeTimetableJobsTest {

    /**
     * One name serves both directions: calls sent as if from Dart and the calls native sent back,
     * so refreshCalls looks only at this channel.
     */
    private static final String CHANNEL = "channel:call_native";

    private Application app;
    /**
     * Session cookie for student 1001, kept so homeList can send it and the server answers for the
     * same student.
     */
    private String cookie;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;

    @Before
    public void hostTheHomeFragment() {
        app = RuntimeEnvironment.getApplication();
        // Signing in comes before setCookie and before the fragment is built, because the same
        // cookie also goes into the route params.
        cookie = TestSessions.signIn("1001");
        UserDataPrefs.setCookie(app, cookie);
        // The home container as FlutterMainActivity builds it: FlutterBoost's engine, then the fragment for
        // the Flutter route "splash_page".
        FlutterBoost.a().setup(app, null, null, null);
        // The host is already set up, so the fragment can be added straight into its content view.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        Map<String, Object> params = new HashMap<>();
        // The route params carry the cookie under "Cookie", the same value stored in UserDataPrefs
        // above.
        params.put("Cookie", cookie);
        Fragment home = new FlutterBoostFragment.CachedEngineFragmentBuilder(HomeFlutterFragment.class)
                .a("splash_page").a(params).b();
        // commitNow attaches the fragment synchronously, so it is in place before any test sends a
        // call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
    }

    @After
    public void closeTheHost() {
        // Destroying the controller tears the fragment down, so each test starts with a new host.
        controller.destroy();
    }

    /**
     * The null is the result callback, so any direct answer to the call is not captured; effects
     * are checked through dialogs, toasts and sent calls instead.
     */
    private static void flutterCalls(String method, Map<String, Object> args) {
        DartPeer.current().invokeNative(CHANNEL, method, args, null);
    }

    /**
     * Counts all calls native has sent on CHANNEL so far that are named "refresh_course_list". The
     * count is cumulative within a test: after one accepted comment it is 1, and a refused second
     * try leaves it at 1.
     */
    private static int refreshCalls() {
        int n = 0;
        for (MethodCall call : DartPeer.current().sentCalls(CHANNEL)) {
            if ("refresh_course_list".equals(call.method)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void leaveANoteForTheTeacher() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("schedule_id", "5002");
        args.put("user_note", "上次的曲子还要再练");
        flutterCalls("event_comment_teacher", args);

        // The dialog is fetched with no wait, so the call opens it synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog);
        EditText text = dialog.findViewById(R.id.edt_comment);
        // The note from the call arrives already filled into the edit field.
        assertEquals("上次的曲子还要再练", text.getText().toString());
        text.setText("请多讲讲左手");
        dialog.findViewById(R.id.buttonSubmit).performClick();

        // The dialog closes only after the server accepts the comment, so the toast and refresh
        // are checked only after this wait.
        Waits.until(() -> !dialog.isShowing());
        assertEquals(app.getString(R.string.comment_commit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, refreshCalls());
        // The server's list must now hold the edited note, which shows it was posted and not only
        // shown.
        assertTrue(homeList("cp=0&num=50").contains("\"user_note\":\"请多讲讲左手\""));

        // A schedule that is not the student's: the server's message, and the dialog stays for another try.
        args.put("schedule_id", "5004");
        // The same map is reused with only schedule_id changed, so the note sent is the original
        // one again.
        flutterCalls("event_comment_teacher", args);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.buttonSubmit).performClick();
        Waits.until(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.isShowing());
        // Still 1: the refused comment triggered no refresh.
        assertEquals(1, refreshCalls());
    }

    @Test
    public void askForLeaveShowsTheServersTermsThenCancels() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("schedule_id", "5002");
        args.put("teacher_id", "2001");
        args.put("course_id", "401");
        flutterCalls("event_cancel_class", args);

        // The dialog appears only after the terms come back from the server, hence the wait.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PandaDialog);
        PandaDialog dialog = (PandaDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_dialog_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("请假不扣课时"));
        // Showing the terms must not yet have posted the cancel request.
        assertTrue(server().log.stream().noneMatch(l -> l.startsWith("POST /app/user/schedule_cancel")));

        // The negative button is the one that takes the leave.
        dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_cancel).performClick();
        Waits.until(() -> app.getString(R.string.cancel_schedule_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(1, refreshCalls());
        // After the leave, 5002 is absent from the list filtered on statuses 0, 1 and 2.
        assertFalse(homeList("status[]=0&status[]=1&status[]=2").contains("\"schedule_id\":5002"));

        // Asked again for the same lesson: refused by the server before any dialog.
        flutterCalls("event_cancel_class", args);
        Waits.until(() -> "该课程已请假".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the first one, so the refusal opened no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void enterClassGoesThroughTheGuideToTheClassroom() throws Exception {
        // All three are granted so the permission step passes and the flow reaches the server.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears the remembered schedule, so the guide opens first; it is set to 5001 below, as
        // the guide itself would set it.
        UserDataPrefs.put(app, "schedule_id", 0);
        // Resets the shared click time so this first tap is not dropped as a repeat of a tap from
        // an earlier test.
        PandaStudentApplication.lastClickTime = 0;
        // enterRequests counts only enters for 5001, so a baseline taken here keeps requests from
        // earlier tests out of the checks.
        long before = enterRequests();
        Map<String, Object> args = enterArgs(5001);
        flutterCalls("event_enter_class", args);
        // A second tap within 1000 ms is dropped.
        flutterCalls("event_enter_class", args);

        Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(5001, guide.getIntExtra("schedule_id", 0));
        assertEquals(30, guide.getIntExtra("video_profile", 0));
        // Only one request despite the two taps.
        assertEquals(before + 1, enterRequests());

        // The guide confirms (result 1000, schedule remembered): the status is asked again, then the classroom.
        UserDataPrefs.put(app, "schedule_id", 5001);
        // Replays the guide's answer on the host; 1000 is the code ClassGuideActivityTest shows
        // the guide returns on confirm.
        shadowOf(host).receiveResult(guide, 1000, null);
        Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent classroom = shadowOf(host).getNextStartedActivity();
        assertEquals(StudentClassroomActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals(5001, classroom.getIntExtra("schedule_id", 0));
        assertEquals("2001", classroom.getStringExtra("teacher_id"));
        assertEquals("1001", classroom.getStringExtra("user_id"));
        // 1800 is the duration from enterArgs, carried through to the classroom.
        assertEquals(1800, classroom.getIntExtra("duration", 0));
        assertEquals("home", classroom.getStringExtra("view_from"));
        assertEquals(1, classroom.getIntExtra("data_channel", 0));
        ArrayList<String> socket = classroom.getStringArrayListExtra("socket_io_data");
        // The socket data holds the server's local address, then the path "/socket.io", then a
        // non-empty third entry.
        assertTrue(socket.get(0).startsWith("http://127.0.0.1:"));
        assertEquals("/socket.io", socket.get(1));
        assertFalse(socket.get(2).isEmpty());
        // The second enter request: the status was asked again after the guide.
        assertEquals(before + 2, enterRequests());
    }

    @Test
    public void enterClassRefusedByTheServerOrByThePermissions() throws Exception {
        // A lesson already over: the server says why and nothing opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reset so this tap is not taken for a repeat of the previous test's taps.
        PandaStudentApplication.lastClickTime = 0;
        flutterCalls("event_enter_class", enterArgs(5003));
        Waits.until(() -> "该课程已结束".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no activity was started.
        assertNull(shadowOf(host).peekNextStartedActivity());

        // Camera refused: a dialog offers the app's settings.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Reset again, because a second enter within the same test would otherwise be dropped as a
        // double tap.
        PandaStudentApplication.lastClickTime = 0;
        flutterCalls("event_enter_class", enterArgs(5001));
        // The request code and the requested permissions are read back, so the answer below
        // matches whatever set the code asked for.
        int code = shadowOf(host).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so only the
            // camera is refused: [CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE] gives [-1, 0, 0].
            results[i] = Manifest.permission.CAMERA.equals(asked[i]) ? -1 : 0;
        }
        // The answer is delivered by hand, because Robolectric does not answer permission requests
        // itself.
        host.onRequestPermissionsResult(code, asked, results);
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PandaDialog);
        PandaDialog dialog = (PandaDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_dialog_message);
        assertEquals(app.getString(R.string.permission_record_and_camera), message.getText().toString());
        // Confirming opens the system page for this app's own details.
        dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_confirm).performClick();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * Only schedule_id varies; teacher 2001 and duration 1800 are the values the classroom intent
     * is checked against.
     */
    private static Map<String, Object> enterArgs(int scheduleId) {
        // The schedule as the Flutter list holds it (the home_page_list row).
        Map<String, Object> schedule = new HashMap<>();
        schedule.put("schedule_id", scheduleId);
        schedule.put("course_id", "401");
        schedule.put("course_name", "钢琴陪练");
        schedule.put("duration", 1800);
        schedule.put("status", "1");
        schedule.put("teacher_id", "2001");
        Map<String, Object> args = new HashMap<>();
        args.put("schedule", schedule);
        args.put("source", "home");
        return args;
    }

    private static StandInServer server() {
        return StandInServer.shared();
    }

    /**
     * Copies the log while holding its lock, so a request the server logs during counting cannot
     * disturb the stream. It counts only enters for schedule 5001.
     */
    private static long enterRequests() {
        synchronized (server().log) {
            return new ArrayList<>(server().log).stream()
                    .filter(l -> l.startsWith("POST /app/schedule/enterClassroom?schedule_id=5001")).count();
        }
    }

    /** The home list as the server has it now, for the signed-in student. */
    private String homeList(String query) throws Exception {
        // Brackets are percent-encoded, e.g. "status[]=0" becomes "status%5B%5D=0", so the query
        // goes out already encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl()
                + "/app/new_course/home_page_list?" + query.replace("[]", "%5B%5D")).openConnection();
        c.setRequestProperty("Cookie", cookie);
        // The stream is closed on every path; an HTTP error status makes getInputStream throw,
        // which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
