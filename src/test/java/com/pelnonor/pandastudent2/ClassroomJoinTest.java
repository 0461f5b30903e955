package com.pelnonor.pandastudent2;

import android.content.Intent;

import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.pandalibrary2.ui.classroom.ClassroomActivity;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.standin.SocketIoStandIn;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;
import com.pelnonor.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class ClassroomJoinTest {

    private ClassroomRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void joinFetchesTokenShowsTunesAndLogsInToTheRoom() throws Exception {
        run = new ClassroomRun().open(1, 60, 2700);

        // The IM token and the tune list come from the classroom endpoints, the tunes with that token.
        List<String> http = new ArrayList<>(StandInServer.shared().log);
        assertTrue(http.toString(), http.stream().anyMatch(l -> l.startsWith("GET /app/classroom/im_token?schedule_id=5001")));
        assertTrue(http.toString(), http.stream().anyMatch(l -> l.startsWith("GET /app/classroom/tunes?") && l.contains("schedule_id=5001")));

        // The staff pages show the class's three pictures, in order.
        List<String> ids = new ArrayList<>();
        for (StaffModel model : run.staff().getStaffModels()) {
            ids.add(model.getTunesModel().getId());
        }
        assertEquals("[1001, 1002, 1003]", ids.toString());

        // socket.io: authenticated with the student's uid, joined the schedule's room, then synced from 0.
        Waits.until(() -> SocketIoStandIn.shared().log.contains("sync u_1001 0"));

        // The teacher joining is told nothing about the past, but the student is announced to the room it joins later.
        TeacherClient teacher = run.teacher();
        assertTrue(teacher.events.toString(), teacher.events.contains("authenticate {\"status\":0,\"data\":\"\"}"));
    }

    @Test
    public void eachLessonIsEnteredWithItsOwnRoom() throws Exception {
        run = new ClassroomRun();
        // Lesson 5002: TalkCloud, data channel 1, no log upload.
        Intent talkCloud = run.enterFromHome(5002);
        assertEquals(2, talkCloud.getIntExtra("currentAvChannel", 0));
        assertEquals(1, talkCloud.getIntExtra("data_channel", 0));
        assertFalse(talkCloud.getBooleanExtra("upload_log_flag", true));

        // Lesson 5005: TRTC, data channel 2 (the student's uid with the mobile), log upload on, video mode 1.
        Intent trtc = run.enterFromHome(5005);
        assertTrue(trtc.getBooleanExtra("upload_log_flag", false));
        assertEquals(1, trtc.getIntExtra("video_mode", 0));
        assertEquals(40, trtc.getIntExtra("video_profile", 0));
        run.controller = Robolectric.buildActivity(StudentClassroomActivity.class, trtc);
        run.activity = run.controller.setup().get();
        Waits.until(() -> SocketIoStandIn.shared().log.contains("join " + ClassroomRun.STUDENT_UID + " 5005"));
        Field channel = ClassroomActivity.class.getDeclaredField("currentAvChannel");
        channel.setAccessible(true);
        assertEquals(3, channel.getInt(run.activity));
    }
}
