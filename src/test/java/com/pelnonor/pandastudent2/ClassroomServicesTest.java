package com.pelnonor.pandastudent2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary2.ui.classroom.ClassroomActivity;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.standin.ClassroomEndpoints;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.uploadstaff2.StaffRun;
import com.pelnonor.uploadstaff2.ui.list.StaffListActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class ClassroomServicesTest {

    private ClassroomRun run;

    /**
     * run is assigned only once open returns, so if the constructor or open throws, run stays null
     * and nothing is closed here.
     */
    @After
    public void tearDown() {
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void roomSettingPollMovesTheClassToTheRoomsAvChannel() throws Exception {
        // The room is not settled yet (type 1): once on Agora the classroom asks again every 5 s.
        ClassroomEndpoints.get().setRoomSetting("5001", 1, 1);
        // The room setting lives in the shared ClassroomEndpoints, so the finally block puts room
        // 5001 back to type 2 on channel 1 even when a wait fails, and later tests meet a settled
        // room.
        try {
            run = new ClassroomRun().open(1, 60, 2700);
            // channel_name is the schedule id (5001) and uid is the student's id (1001).
            String poll = "GET /app/classroom/room_setting?channel_name=5001&uid=1001";
            Waits.until(() -> StandInServer.shared().log.contains(poll));

            // The room settles on TRTC (3): the classroom resets its components and joins that channel.
            ClassroomEndpoints.get().setRoomSetting("5001", 2, 3);
            // currentAvChannel is private to ClassroomActivity and is read by reflection. The wait
            // ends once it holds 3, the channel set just above.
            Field channel = ClassroomActivity.class.getDeclaredField("currentAvChannel");
            channel.setAccessible(true);
            Waits.until(() -> {
                try {
                    // IllegalAccessException is checked, so it is rethrown unchecked to keep the
                    // lambda a plain boolean condition.
                    return channel.getInt(run.activity) == 3;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        } finally {
            ClassroomEndpoints.get().setRoomSetting("5001", 2, 1);
        }
    }

    @Test
    public void teacherRingsTheStudent() throws Exception {
        // The ringtone (asset ring.aac) plays on this device's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        run = new ClassroomRun().open(1, 60, 2700);
        TeacherClient teacher = run.teacher();

        // A ring (1001) is acked with its seq (2001) and shows the reminder for 3 s.
        int seq = teacher.send(1001, 2, null);
        // The ack's seq must equal the seq that send stamped on the ring, which pairs the reply
        // with the request.
        assertEquals(seq, TeacherClient.seqOf(teacher.await(2001)));
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotNull(reminder.findViewById(com.pelnonor.core.R.id.iv_hand));
        // 3100 ms is 100 ms past the 3 s the reminder stays up, so the dialog must have closed
        // itself by now.
        Waits.idleFor(3100);
        assertFalse(reminder.isShowing());
    }

    @Test
    public void contactServiceCallsTheClassAssistant() {
        run = new ClassroomRun().open(1, 60, 2700);

        // The assistant's phone came with the IM token.
        run.activity.findViewById(R.id.tv_server).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The contact dialog is either the app's PandaDialog, whose message and confirm button are
        // its own views, or a plain AlertDialog, whose message and positive button come from the
        // shadow. Both branches expect the same number.
        if (dialog instanceof PandaDialog) {
            assertEquals("13900000009", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
            dialog.findViewById(R.id.tv_confirm).performClick();
        } else {
            assertEquals("13900000009", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Confirming starts an activity whose data is a tel: URI of the assistant's number.
        Intent call = shadowOf(run.activity).getNextStartedActivity();
        assertEquals("tel:13900000009", call.getDataString());
    }

    @Test
    public void uploadInClassOpensTheLibraryAndReloadsPicturesWhenTheyChanged() {
        run = new ClassroomRun().open(1, 60, 2700);

        run.activity.findViewById(R.id.tv_upload).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(StaffLibActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        assertEquals(ClassroomRun.SCHEDULE, started.intent.getIntExtra("schedule_id", 0));
        // The extras default to true here, so assertFalse shows that the classroom really set them
        // to false.
        assertFalse(started.intent.getBooleanExtra("use_camera", true));
        assertFalse(started.intent.getBooleanExtra("is_teacher", true));

        // 11: nothing changed, nothing reloaded.
        int before = tuneRequests();
        shadowOf(run.activity).receiveResult(started.intent, 11, null);
        // 200 ms gives the main looper time to run a reload that result 11 must not cause.
        Waits.idleFor(200);
        assertEquals(before, tuneRequests());

        // In the library: the first book's 小星星 (two pages) uploaded; back in class (12) the class shows them after
        // the three pages it had.
        assertEquals(3, run.staff().getStaffModels().size());
        // The library is built from the very intent the classroom started, so it sees the same
        // schedule_id and flags.
        StaffLibActivity library = Robolectric.buildActivity(StaffLibActivity.class, started.intent).setup().get();
        StaffListActivity list = StaffRun.openFirstBook(library);
        StaffRun.clickInRow(list.findViewById(R.id.rv_staff_list), 0, R.id.btn_add_staff);
        list.findViewById(R.id.btn_staff_upload).performClick();
        Waits.until(list::isFinishing);
        library.onBackPressed();
        // Backing out of the library after an upload sets result 12, which is then handed to the
        // classroom as its activity result.
        assertEquals(12, shadowOf(library).getResultCode());
        shadowOf(run.activity).receiveResult(started.intent, 12, null);
        Waits.until(() -> run.staff().getStaffModels().size() == 5);

        // 13 and 14 load the pictures again too.
        for (int code = 13; code <= 14; code++) {
            // Result codes 13 and 14 must each add exactly one tunes request to the log.
            int expected = tuneRequests() + 1;
            shadowOf(run.activity).receiveResult(started.intent, code, null);
            Waits.until(() -> tuneRequests() == expected);
        }
    }

    @Test
    public void classroomReportsItsStateToTheStatService() {
        // Reports are counted before the run opens, so only the reports this classroom sends are
        // examined.
        int before = ClassroomEndpoints.get().statReports.size();
        run = new ClassroomRun().open(1, 60, 2700);

        // Data channel connect and authenticate alarms, with the class times and classroom state.
        Waits.until(() -> reports(before).stream().anyMatch(r -> r.startsWith("alarm ")));
        String alarm = reports(before).stream().filter(r -> r.startsWith("alarm ")).findFirst().get();
        assertTrue(alarm, alarm.contains("\"rts\""));
    }

    private static List<String> reports(int from) {
        List<String> all = new ArrayList<>(ClassroomEndpoints.get().statReports);
        // Math.min keeps subList in range if the list holds fewer than from entries; in that case
        // the tail is empty.
        return all.subList(Math.min(from, all.size()), all.size());
    }

    private static int tuneRequests() {
        int n = 0;
        // The loop walks a copy of the log, so lines appended while it counts do not disturb the
        // iteration.
        for (String line : new ArrayList<>(StandInServer.shared().log)) {
            if (line.startsWith("GET /app/classroom/tunes?")) {
                n++;
            }
        }
        return n;
    }
}
