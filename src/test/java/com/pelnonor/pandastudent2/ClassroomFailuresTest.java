/*
 * Opens a classroom through ClassroomRun and plays its servers: SocketIoStandIn drops the
 * student's socket or closes the room, and the Agora event handler, reached by reflection,
 * receives error and warning codes. Each check waits with Waits.until for the toast, dialog or
 * finishing state, because these arrive asynchronously. tearDown reopens the room, closes the run
 * and takes down the home screen if one was built.
 */
package com.pelnonor.pandastudent2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity;
import com.pelnonor.standin.SocketIoStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the classroom shows when its channels fail (the ERROR and WARNING broadcasts of the data and AV channels)
 * and when the server ends the class.
 */
@RunWith(StandInRunner.class)
public class ClassroomFailuresTest {

    /**
     * The room is the schedule number as text and the uid is u_ plus the student id; both must
     * match the join entries the socket server logs.
     */
    private static final String ROOM = String.valueOf(ClassroomRun.SCHEDULE);
    private static final String UID = "u_" + ClassroomRun.STUDENT;

    /**
     * Each test sets this, and tearDown closes it if the test got as far as opening.
     */
    private ClassroomRun run;
    /**
     * Only the class-ending test builds the home screen; it stays null in the others.
     */
    private ActivityController<FlutterMainActivity> home;

    @After
    public void tearDown() {
        // Reset first, because the socket server is a shared instance and a room left closed would
        // refuse joins in later tests.
        SocketIoStandIn.shared().setRoomClosed(ROOM, false);
        if (run != null) {
            run.close();
        }
        if (home != null) {
            // Takes the home activity down through pause, stop and destroy, in the order Android
            // would.
            home.pause().stop().destroy();
        }
    }

    @Test
    public void networkDropShowsReconnectingThenRejoins() {
        run = new ClassroomRun().open(1, 60, 2700);
        SocketIoStandIn io = SocketIoStandIn.shared();
        // Joins are counted before the drop, so the wait below needs exactly one more matching
        // join.
        int joins = count(io.log, "join " + UID + " " + ROOM);

        io.drop(UID);
        // The reconnecting toast comes first, then the reconnected toast, then the new join; the
        // screen stays open throughout.
        Waits.until(() -> ShadowToast.showedToast(run.activity.getString(R.string.warn_msg_data_channel_reconnecting)));
        Waits.until(() -> ShadowToast.showedToast(run.activity.getString(R.string.warn_msg_data_channel_reconnected)));
        Waits.until(() -> count(io.log, "join " + UID + " " + ROOM) == joins + 1);
        assertFalse(run.activity.isFinishing());
    }

    @Test
    public void roomRefusingTheReconnectAsksToQuitAndLeaves() {
        run = new ClassroomRun().open(1, 60, 2700);
        // With the room closed, the rejoin after the drop fails, and the dialog text includes the
        // server's status code.
        SocketIoStandIn.shared().setRoomClosed(ROOM, true);

        SocketIoStandIn.shared().drop(UID);
        String expected = run.activity.getString(R.string.err_msg_data_channel_join_failed,
                SocketIoStandIn.STATUS_ROOM_CLOSED);
        Waits.until(() -> expected.equals(messageOf(ShadowDialog.getLatestDialog())));
        // Confirming the quit dialog finishes the classroom.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Waits.until(() -> run.activity.isFinishing());
    }

    @Test
    public void avErrorsAndWarningsAreShownByTheirCodes() throws Exception {
        run = new ClassroomRun().open(1, 60, 2700);

        // The handler is called directly; each code is formatted into its own toast string,
        // av_channel_error_6 for the error and av_channel_error_14 for the warning.
        agora().onError(1501);
        Waits.until(() -> ShadowToast.showedToast(run.activity.getString(R.string.av_channel_error_6, 1501)));
        agora().onWarning(1052);
        Waits.until(() -> ShadowToast.showedToast(run.activity.getString(R.string.av_channel_error_14, 1052)));
        assertFalse(run.activity.isFinishing());
    }

    @Test
    public void serverEndingTheClassShowsTheEndThenTheEvaluation() throws Exception {
        // The home screen sets up the Flutter pages the evaluation opens in.
        home = Robolectric.buildActivity(FlutterMainActivity.class).setup();
        run = new ClassroomRun().open(1, 60, 2700);

        // The AV server puts the student out of the ended class (Agora error 123, banned by the server).
        agora().onError(123);
        String ended = run.activity.getString(com.pelnonor.pandastudent.R.string.dialog_finish_class_by_server);
        Waits.until(() -> ended.equals(messageOf(ShadowDialog.getLatestDialog())));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // 0x0f is 15, the same number as the evaluation request code below; confirming the end
        // dialog sets it as the result.
        assertEquals(0x0f, shadowOf(run.activity).getResultCode());

        // The evaluation page, for result 15; once it answers the classroom uploads its log and finishes.
        ShadowActivity.IntentForResult evaluation = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(15, evaluation.requestCode);
        // The url extra names the page to open, evaluate_dialog.
        assertEquals("evaluate_dialog", evaluation.intent.getStringExtra("url"));
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("result", "done");
        // The answer is returned as a HashMap extra under ActivityResult; after RESULT_OK with it,
        // the classroom uploads its log and finishes.
        shadowOf(run.activity).receiveResult(evaluation.intent, Activity.RESULT_OK,
                new Intent().putExtra("ActivityResult", answer));
        Waits.until(() -> run.activity.isFinishing());
    }

    /** The AV engine's event handler, through which the test plays Agora's server. */
    private static IRtcEngineEventHandler agora() throws Exception {
        // RtcEngine's static instance field holds the engine, and its handler field holds the
        // event handler the classroom registered; getDeclaredField with setAccessible reaches both
        // whatever their visibility.
        Field instance = RtcEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field handler = RtcEngine.class.getDeclaredField("handler");
        handler.setAccessible(true);
        return (IRtcEngineEventHandler) handler.get(instance.get(null));
    }

    /**
     * Returns null for a missing or hidden dialog, or one without the message view, so Waits.until
     * keeps polling instead of failing on null.
     */
    private static String messageOf(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.tv_dialog_message);
        return message != null ? message.getText().toString() : null;
    }

    /**
     * The log is locked while it is read, since entries may be added from other threads; counting
     * equal entries lets a test compare joins before and after a drop.
     */
    private static int count(List<String> log, String entry) {
        synchronized (log) {
            return (int) log.stream().filter(entry::equals).count();
        }
    }
}
