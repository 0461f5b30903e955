package com.pelnonor.pandastudent2;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelnonor.core.component.staff.staff.ui.StaffContainerFragment;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;
import com.pelnonor.standin.ClassroomEndpoints;
import com.pelnonor.standin.SocketIoStandIn;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TestSessions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

/**
 * One class of the seed data (schedule 5001, student 1001, teacher 2001) opened the way the enter-class job opens
 * it: the student signed in, StudentClassroomActivity started with the extras the timetable puts, and the teacher
 * as a second socket.io client in the same room.
 */
final class ClassroomRun {

    static final int SCHEDULE = 5001;
    static final String STUDENT = "1001";
    static final String MOBILE = "13800000001";
    static final String TEACHER = "2001";
    /** The student's data-channel uid on data channel 2 ("u_<user_id>_<mobile>"). */
    static final String STUDENT_UID = "u_" + STUDENT + "_" + MOBILE;

    final Map<String, Object> socketIoData = SocketIoStandIn.shared().socketIoData();
    /** The intent's pollingStatus: 1 polls the room setting after joining the AV channel. */
    int pollingStatus;
    ActivityController<StudentClassroomActivity> controller;
    StudentClassroomActivity activity;
    TeacherClient teacher;

    /** Signs the student in on this device. */
    ClassroomRun() {
        Application app = RuntimeEnvironment.getApplication();
        UserDataPrefs.put(app, "user_id", STUDENT);
        UserDataPrefs.put(app, "mobile", MOBILE);
        UserDataPrefs.setCookie(app, TestSessions.signIn(STUDENT));
        UserDataPrefs.put(app, "stat_service", StandInServer.shared().baseUrl() + "/");
    }

    /** The intent of the enter-class job for the seed class; elapsed seconds since the start, duration in s. */
    Intent intent(int dataChannel, long elapsed, int duration) {
        long now = System.currentTimeMillis() / 1000;
        CourseListModel.ScheduleModel schedule = new Gson().fromJson(
                "{\"schedule_id\":" + SCHEDULE + ",\"teacher_id\":\"" + TEACHER + "\",\"course_name\":\"钢琴课\"}",
                CourseListModel.ScheduleModel.class);
        ArrayList<String> socket = new ArrayList<>();
        socket.add((String) socketIoData.get("url"));
        socket.add((String) socketIoData.get("path"));
        socket.add((String) ((Map<?, ?>) socketIoData.get("query")).get("ssid"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentClassroomActivity.class);
        intent.putExtra("data_channel", dataChannel);
        intent.putExtra("schedule_model", schedule);
        intent.putStringArrayListExtra("socket_io_data", socket);
        intent.putExtra("schedule_id", SCHEDULE);
        intent.putExtra("server_time", (int) now);
        intent.putExtra("start_time", String.valueOf(now - elapsed));
        intent.putExtra("av_channel", "1");
        intent.putExtra("upload_log_flag", true);
        intent.putExtra("video_mode", 0);
        intent.putExtra("video_profile", 0);
        intent.putExtra("teacher_id", TEACHER);
        intent.putExtra("user_id", STUDENT);
        intent.putExtra("view_from", "1");
        intent.putExtra("channel_profile", 1);
        intent.putExtra("duration", duration);
        intent.putExtra("currentAvChannel", 1);
        intent.putExtra("pollingStatus", pollingStatus);
        intent.putExtra("av_channel_appkey", "YOUR_AV_CHANNEL_APPKEY");
        intent.putExtra("av_channel_domain", "xyz");
        intent.putExtra("trtc_app_id", 0);
        intent.putExtra("trtc_secret_key", "YOUR_TRTC_SECRET_KEY");
        return intent;
    }

    /** Opens the classroom and waits until the pages are shown and the data channel has joined the room. */
    ClassroomRun open(int dataChannel, long elapsed, int duration) {
        controller = Robolectric.buildActivity(StudentClassroomActivity.class, intent(dataChannel, elapsed, duration));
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
        if (teacher != null) {
            teacher.close();
        }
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
