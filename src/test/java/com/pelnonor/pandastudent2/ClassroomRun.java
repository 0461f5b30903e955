package com.pelnonor.pandastudent2;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnonor.core.component.staff.staff.ui.StaffContainerFragment;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.NetworkSupport;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.index.FlutterPage;
import com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;
import com.pelnonor.standin.ClassroomEndpoints;
import com.pelnonor.standin.IndexEndpoints;
import com.pelnonor.standin.SocketIoStandIn;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TimetableEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * One class of the seed data (schedule 5001, student 1001, teacher 2001) opened the way the app opens it: from the
 * start (splash → FlutterMainActivity), the student signed in through the Flutter login page's hand-over (which
 * loads the config: stat service, network diagnosis), then the home page's enter-class job with the lesson as the
 * home list has it; StudentClassroomActivity is opened from the intent that job starts, and the teacher joins as a
 * second socket.io client in the same room.
 */
final class ClassroomRun {

    static final int SCHEDULE = 5001;
    static final String STUDENT = "1001";
    static final String MOBILE = "13800000001";
    static final String TEACHER = "2001";
    /** The student's data-channel uid on data channel 2 ("u_<user_id>_<mobile>"). */
    static final String STUDENT_UID = "u_" + STUDENT + "_" + MOBILE;

    final Map<String, Object> socketIoData = SocketIoStandIn.shared().socketIoData();
    final ActivityController<FlutterMainActivity> homeController;
    final FlutterMainActivity home;
    ActivityController<StudentClassroomActivity> controller;
    StudentClassroomActivity activity;
    TeacherClient teacher;

    /** Starts the app and signs the student in, as the Flutter login page does. */
    ClassroomRun() {
        // The installed version is the latest, so no update prompt stands among the classroom's dialogs.
        IndexEndpoints.publishVersion("4.5.20", "", "0");
        RouterSupport.useCurrentApplication();
        NetworkSupport.useCurrentApplication();
        homeController = FlutterPage.startControllerFromSplash();
        home = homeController.get();
        try {
            FlutterPage.signIn(MOBILE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Waits.until(() -> !"".equals(UserDataPrefs.get(home, "stat_service", "")));
    }

    /**
     * The home page's enter-class job for one of the student's lessons, with the row the home list has for it; the
     * intent it starts. The guide was seen for this lesson before (the app keeps its id), so the classroom opens.
     */
    Intent enterFromHome(int scheduleId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserDataPrefs.put(app, "schedule_id", scheduleId);
        PandaStudentApplication.lastClickTime = 0;
        Map<String, Object> args = new HashMap<>();
        args.put("schedule", homeRow(scheduleId));
        args.put("source", "home");
        FlutterPage.callNative("event_enter_class", args);
        Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The lesson's row of the home list, as the server answers it to the signed-in student. */
    private Map<String, Object> homeRow(int scheduleId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.shared().baseUrl()
                    + "/app/new_course/home_page_list?status%5B%5D=0&status%5B%5D=1&cp=0&num=50").openConnection();
            c.setRequestProperty("Cookie", UserDataPrefs.getCookie(home));
            try (Reader reader = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = new Gson().fromJson(reader, JsonObject.class);
                if (!answer.has("user_courses")) {
                    throw new AssertionError("home list: " + answer);
                }
                for (JsonElement row : answer.getAsJsonArray("user_courses")) {
                    if (row.getAsJsonObject().get("schedule_id").getAsInt() == scheduleId) {
                        return new Gson().fromJson(row, new TypeToken<Map<String, Object>>() {}.getType());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("lesson " + scheduleId + " is not on the home list");
    }

    /** Opens the classroom and waits until the pages are shown and the data channel has joined the room. */
    ClassroomRun open(int dataChannel, long elapsed, int duration) {
        // The lesson as the server keeps it: started elapsed s ago, lasting duration s, on this data channel.
        TimetableEndpoints.reschedule(SCHEDULE, System.currentTimeMillis() / 1000 - elapsed, duration, dataChannel);
        controller = Robolectric.buildActivity(StudentClassroomActivity.class, enterFromHome(SCHEDULE));
        activity = controller.setup().get();
        String uid = dataChannel == 1 ? "u_" + STUDENT : STUDENT_UID;
        try {
            Waits.until(() -> SocketIoStandIn.shared().log.contains("join " + uid + " " + SCHEDULE));
        } catch (AssertionError e) {
            throw new AssertionError("not joined; socket.io: " + SocketIoStandIn.shared().log
                    + "; http: " + StandInServer.shared().log, e);
        }
        Waits.until(() -> staff() != null && staff().getStaffModels().size() > 0);
        return this;
    }

    /** The teacher joins the room with a token of the class. */
    TeacherClient teacher() throws Exception {
        String token = ClassroomEndpoints.get().issueToken(TEACHER, String.valueOf(SCHEDULE));
        teacher = new TeacherClient(socketIoData, "u_" + TEACHER, token, String.valueOf(SCHEDULE)).joined();
        return teacher;
    }

    StaffContainerFragment staff() {
        return (StaffContainerFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.pelnonor.pandalibrary.R.id.staff_container);
    }

    void close() {
        // Runs what the test's last step posted: ButterKnife turns clicks back on that way, for the whole JVM.
        Waits.idleFor(0);
        if (teacher != null) {
            teacher.close();
        }
        homeController.pause().stop().destroy();
        if (controller != null && !activity.isDestroyed()) {
            activity.finish();
            // Each step may already have run in the test (a test that paused or stopped the screen).
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException ignored) {
                    // already in that state
                }
            }
        }
    }
}
