/*
 * Hosts TimetableFragment in a bare AppCompatActivity signed in as a given student and checks it
 * against the server's data. It covers the row order and labels, a leave taken through the
 * server's terms dialog, and the settings offer when the camera is refused. It also covers the
 * trial-lesson guide row that opens Appointment3Activity. Each test must call hostTheTimetable
 * first, since it sets the cookie, builds the host and fills list, which ids and child both read.
 * Adapter position 0 is a banner header, so schedule row i sits at adapter position i + 1.
 */
package com.pelnonor.pandastudent.timetable;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.NetworkSupport;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.appointment.ui.Appointment3Activity;
import com.pelnonor.pandastudent.timetable.adapter.CourseAdapter;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.ui.TimetableFragment;
import com.pelnonor.pandastudent.web.WebPages;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TestSessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native timetable (nothing in the app hosts it): hosted in an activity, it lists the student's schedules from
 * the stand-in server and takes a leave from a row; entering a class without the camera offers the app's settings;
 * with no lessons, its guide row books a trial lesson.
 */
@RunWith(StandInRunner.class)
public class TimetableFragmentTest {

    private Application app;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    /**
     * Set only by hostTheTimetable; ids and child dereference it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any host is built, so it is in place when the fragment's first refresh
        // starts.
        NetworkSupport.useCurrentApplication();
    }

    private void hostTheTimetable(String userId) {
        // The cookie is stored before the fragment exists, so its first request is made as this
        // student.
        UserDataPrefs.setCookie(app, TestSessions.signIn(userId));
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        // commitNow attaches the fragment synchronously, so the RecyclerView can be found on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimetableFragment()).commitNow();
        list = host.findViewById(R.id.recyclerview_class_list);
        // Resuming pulls to refresh: the first page of the student's booked lessons, oldest first.
        Waits.until(() -> !ids().isEmpty());
    }

    @After
    public void closeTheHost() {
        // Destroying the host ends the fragment, so the next test builds its own.
        controller.destroy();
    }

    @Test
    public void listsTheServersSchedulesAndTakesALeaveFromARow() {
        hostTheTimetable("1001");
        assertEquals(List.of(5001, 5005, 5002), ids());
        // Row views below the banner header: name, and the note action says a note is already left on 5002.
        assertEquals("钢琴陪练", ((TextView) child(1, R.id.tv_course_name)).getText().toString());
        // Row 0 (5001) has no note, so it offers to write one; row 2 (5002) offers to show its
        // existing note.
        assertEquals(app.getString(R.string.course_make_comment), ((TextView) child(0, R.id.tv_make_comment)).getText().toString());
        assertEquals(app.getString(R.string.course_show_comment), ((TextView) child(2, R.id.tv_make_comment)).getText().toString());

        // Leave for 5002: the server's terms first, then the negative button takes the leave.
        tap(child(2, R.id.ll_cancel_class));
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PandaDialog);
        PandaDialog dialog = (PandaDialog) ShadowDialog.getLatestDialog();
        String terms = ((TextView) dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_dialog_message)).getText().toString();
        assertTrue(terms, terms.contains("请假不扣课时"));
        dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_cancel).performClick();

        Waits.until(() -> app.getString(R.string.cancel_schedule_success).equals(ShadowToast.getTextOfLatestToast()));
        // The list refreshes after the toast, so a second wait is needed until 5002 drops out.
        Waits.until(() -> ids().equals(List.of(5001, 5005)));
    }

    @Test
    public void enterClassWithoutTheCameraOffersTheAppSettings() {
        hostTheTimetable("1001");
        // Only the camera is denied, so the request below must include it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Row 0 is schedule 5001.
        tap(child(0, R.id.ll_enter_class));

        int code = shadowOf(host).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Denied for the camera (-1) and granted (0) for the rest, whatever order the fragment
            // asked in.
            results[i] = Manifest.permission.CAMERA.equals(asked[i]) ? -1 : 0;
        }
        // The answer is delivered by hand, because Robolectric does not answer permission requests
        // itself.
        host.onRequestPermissionsResult(code, asked, results);
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PandaDialog);
        PandaDialog dialog = (PandaDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_record_and_camera),
                ((TextView) dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(com.pelnonor.pandalibrary.R.id.tv_confirm).performClick();

        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Reads the log under its lock; the flow stopped at permissions, so no enter request may
        // have been sent.
        synchronized (StandInServer.shared().log) {
            assertTrue(StandInServer.shared().log.stream().noneMatch(l -> l.startsWith("POST /app/schedule/enterClassroom")));
        }
    }

    @Test
    public void withNoLessonsTheGuideBooksATrialLessonOnItsWebPage() {
        // The returned base URL is used to check the prefix of the page the booking activity
        // loads.
        String vueUrl = WebPages.useStandInPages();
        // A student who has had no trial lesson yet (user status 1) and has no lessons: the list holds the guide row.
        hostTheTimetable("1004");
        // The guide row may appear only after a later refresh, so its view type is polled at
        // position 1, the first place after the header.
        Waits.until(() -> list.getAdapter().getItemViewType(1) == CourseListModel.TYPE_COURSE_GUIDE_TEST);
        // child(0) resolves to adapter position 1, the guide row.
        tap(child(0, R.id.fl_guide_test));

        // Started for result, so the booking page's RESULT_OK can reach the host.
        ShadowActivity.IntentForResult booking = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Appointment3Activity.class.getName(), booking.intent.getComponent().getClassName());
        // The intent is built into a real activity so its WebView's loaded URL can be checked.
        Appointment3Activity page = Robolectric.buildActivity(Appointment3Activity.class, booking.intent).setup().get();
        String loaded = WebPages.shadow(page.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(vueUrl + "orderExperienceClassVideo"));
        // true means the page's client handled the link; the close link then finishes with
        // RESULT_OK.
        assertTrue(WebPages.navigate(page.getWebView(), "panda://closeViewRequest"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** The schedule ids the list shows, in order. */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        // Casts every adapter row to ScheduleModel, so a row of another model type would throw.
        for (Object row : ((CourseAdapter) list.getAdapter()).getData()) {
            ids.add(((CourseListModel.ScheduleModel) row).getScheduleId());
        }
        return ids;
    }

    /** The view with this id in the schedule row at index (the banner header is the list's first row). */
    private View child(int index, int viewId) {
        // Scrolls so the wanted row is bound; e.g. index 2 is adapter position 3.
        list.scrollToPosition(index + 1);
        // Forces a measure and layout at the list's current size, so the scrolled-to row gets a
        // bound view holder before it is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The view holder is null if the row was not laid out, which would throw here.
        return list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(viewId);
    }

    private static void tap(View view) {
        // Idles the main looper so work posted by the click runs before the test checks its
        // effects.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
