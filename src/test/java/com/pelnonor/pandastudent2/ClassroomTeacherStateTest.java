/*
 * Robolectric test of the state messages a teacher sends on data channel 1: video mode, mic state
 * and pen on/off. A second socket.io client sends them, and the test checks the student's acks,
 * the camera's visibility and the strokes on the page in view. Helpers find the DoodleView of the
 * current page and drive touch strokes on it. Another helper reads the DoodleChannel's private
 * stroke list by reflection, and another rebuilds the student's doodle steps from the teacher's
 * messages, ordered by seq.
 */
package com.pelnonor.pandastudent2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnonor.core.component.staff.doodle.doodleview.DoodleChannel;
import com.pelnonor.core.component.staff.doodle.doodleview.DoodleView;
import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.core.component.staff.staff.ui.StaffFragment;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class ClassroomTeacherStateTest {

    private ClassroomRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void videoMicAndPenStateFromTeacherAreAckedAndApplied() throws Exception {
        run = new ClassroomRun().open(1, 60, 2700);
        TeacherClient teacher = run.teacher();
        // The camera container's visibility is the sign of the pen state: GONE while the pen is
        // on, VISIBLE once it is off.
        View camera = run.activity.findViewById(com.pelnonor.pandalibrary.R.id.camera_container);

        // Video mode (1002) and mic state (3005): the request is acked with its seq (2002); the mic state needs none.
        int videoSeq = teacher.send(1002, 1, new JSONObject().put("videoMode", 0));
        assertEquals(videoSeq, TeacherClient.seqOf(teacher.await(2002)));
        // No await follows, because a mic state message gets no ack.
        teacher.send(3005, 1, new JSONObject().put("micState", 0));

        // Pen on (1004, cameraState 1): acked with 2004, the camera is hidden and the student may write on the page.
        int penSeq = teacher.send(1004, 1, new JSONObject().put("cameraState", 1).put("eraserState", 0));
        assertEquals(penSeq, TeacherClient.seqOf(teacher.await(2004)));
        Waits.until(() -> camera.getVisibility() == View.GONE);

        // The student draws a stroke on the page in view: the teacher gets its steps (3000, 3001, 3002).
        DoodleView doodle = currentDoodleView();
        // The test waits for the page image and a positive width zoom before sending any touches
        // to the view.
        Waits.until(() -> doodle.getDrawable() != null && doodle.getWidthZoom() > 0);
        stroke(doodle);
        Waits.until(() -> steps(teacher).contains(3002));
        // stroke() sends one down, two moves and one up, so the steps read 3000, 3001, 3001, 3002.
        assertEquals("[3000, 3001, 3001, 3002]", steps(teacher).toString());

        // The teacher writes while the student does: each keeps a stroke of its own.
        int picId = run.staff().getCurrentPicId();
        // The channel is found by matching the current pic id. It stays null if no page matches,
        // and strokes would then fail.
        DoodleChannel channel = null;
        for (StaffModel model : run.staff().getStaffModels()) {
            if (model.getTunesModel().getPicId() == picId) {
                channel = model.getDoodleChannel();
            }
        }
        // This count already includes the student's first stroke, so only the two strokes below
        // are counted as new.
        int strokesBefore = strokes(channel);
        // The teacher's start, move and end are interleaved with the student's down, move and up.
        // The two strokes overlap in time, yet they must end up as two separate strokes.
        teacherStep(teacher, 3000, picId);
        long down = SystemClock.uptimeMillis();
        float x = doodle.getWidth() / 4f;
        doodle.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, doodle.getHeight() / 2f, 0));
        teacherStep(teacher, 3001, picId);
        doodle.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x * 2, doodle.getHeight() / 2f, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x * 2, doodle.getHeight() / 2f, 0));
        teacherStep(teacher, 3002, picId);
        assertEquals(strokesBefore + 2, strokes(channel));

        // Pen off again: the camera is shown.
        teacher.send(1004, 1, new JSONObject().put("cameraState", 0).put("eraserState", 0));
        Waits.until(() -> camera.getVisibility() == View.VISIBLE);
    }

    /**
     * The staff fragment can hold more than one StaffFragment, so the one with the current pic id
     * and a created view is chosen.
     */
    private DoodleView currentDoodleView() {
        int picId = run.staff().getCurrentPicId();
        for (Fragment f : run.staff().getChildFragmentManager().getFragments()) {
            if (f instanceof StaffFragment && ((StaffFragment) f).getPicId() == picId && f.getView() != null) {
                return f.getView().findViewById(com.pelnonor.core.R.id.doodleView);
            }
        }
        throw new AssertionError("no page " + picId + " in view");
    }

    /** One step of the teacher's stroke near the page's top, once the page in view has drawn it. */
    private void teacherStep(TeacherClient teacher, int step, int picId) throws Exception {
        // Doodle steps are summed over all pages, so the wait below ends on whichever page the
        // step is applied to.
        int before = run.staff().getStaffModels().stream().mapToInt(m -> m.getDoodleModels().size()).sum();
        // x is 0.1 × (step − 2999): 0.1 for 3000, 0.2 for 3001 and 0.3 for 3002, with y fixed at
        // 0.1.
        teacher.send(step, 1, new JSONObject().put("x", 0.1 * (step - 2999)).put("y", 0.1)
                .put("rgb", 0xffff0000).put("uid", teacher.uid).put("imageId", picId));
        Waits.until(() -> run.staff().getStaffModels().stream().mapToInt(m -> m.getDoodleModels().size()).sum() > before);
        // The 50 ms idle lets the page in view draw the new step.
        Waits.idleFor(50);
    }

    private static int strokes(DoodleChannel channel) throws Exception {
        // getStrokes is not public, so it is called by reflection.
        Method strokes = DoodleChannel.class.getDeclaredMethod("getStrokes");
        strokes.setAccessible(true);
        return ((List<?>) strokes.invoke(channel)).size();
    }

    /** A finger stroke across the middle of the view. */
    private static void stroke(DoodleView view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The stroke starts at a quarter of the width and makes two moves of an eighth each, so it
        // ends at the middle.
        float x = view.getWidth() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 2; i++) {
            Waits.idleFor(20);
            x += view.getWidth() / 8f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 200 ms idle lets the work posted by the stroke run before the caller checks the
        // teacher's messages.
        Waits.idleFor(200);
    }

    /** The doodle steps the teacher received, in the order the student sent them (their seq). */
    private static List<Integer> steps(TeacherClient teacher) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : teacher.messages) {
            // Key "1" holds the message id. Only ids 3000 to 3002 are doodle steps.
            int id = m.optInt("1");
            if (id >= 3000 && id <= 3002) {
                JSONArray data = m.optJSONArray("data");
                // One message's data array may hold several step items, each with its own seq and
                // msgId.
                for (int i = 0; i < data.length(); i++) {
                    items.add(data.optJSONObject(i));
                }
            }
        }
        // Arrival order is not relied on. Sorting by seq restores the order in which the student
        // sent the steps.
        items.sort(Comparator.comparingInt(item -> item.optInt("seq")));
        List<Integer> steps = new ArrayList<>();
        for (JSONObject item : items) {
            steps.add(item.optInt("msgId"));
        }
        return steps;
    }
}
