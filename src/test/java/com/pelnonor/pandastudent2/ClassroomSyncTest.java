package com.pelnonor.pandastudent2;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.pelnonor.core.component.staff.doodle.model.DoodleModel;
import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(StandInRunner.class)
public class ClassroomSyncTest {

    private ClassroomRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void pageAndStrokesSyncBothWays() throws Exception {
        run = new ClassroomRun().open(2, 60, 2700);
        TeacherClient teacher = run.teacher();

        // The teacher turns to the second page (1003): the student's pager follows and acks with the same seq (2003).
        int seq = teacher.send(1003, 1, new JSONObject().put("page", 1));
        assertEquals(seq, TeacherClient.seqOf(teacher.await(2003)));
        Waits.until(() -> run.staff().getCurrentItemIndex() == 1);

        // The teacher draws a stroke on that page (3000 start, 3001 move, 3002 end, x/y fractions of the image).
        for (int step = 3000; step <= 3002; step++) {
            teacher.send(step, 1, new JSONObject().put("x", 0.25 + (step - 3000) * 0.1).put("y", 0.5)
                    .put("rgb", 0xffff0000).put("uid", teacher.uid).put("imageId", 1002));
        }
        Waits.until(() -> page(1002).getDoodleModels().size() == 3);
        List<DoodleModel> steps = page(1002).getDoodleModels();
        assertEquals(3000, steps.get(0).getStep());
        assertEquals(0.35f, steps.get(1).getX(), 0.001f);
        assertEquals(3002, steps.get(2).getStep());
        assertEquals(0, page(1001).getDoodleModels().size());

        // The student swipes on to the third page: the teacher is told (1003, page 2) and its ack ends the wait.
        ViewPager pager = run.activity.findViewById(com.pelnonor.pandalibrary.R.id.staff_vp);
        swipeLeft(pager);
        Waits.until(() -> pageChange(teacher, 2) != null);
        JSONObject turned = pageChange(teacher, 2);
        teacher.send(2003, 2, new JSONObject().put("page", 2).put("seq", TeacherClient.seqOf(turned)));
        assertEquals(2, run.staff().getCurrentItemIndex());
    }

    private StaffModel page(int picId) {
        for (StaffModel model : run.staff().getStaffModels()) {
            if (model.getTunesModel().getPicId() == picId) {
                return model;
            }
        }
        throw new AssertionError("no page " + picId);
    }

    /** The 1003 message for page that the teacher received, or null. */
    private static JSONObject pageChange(TeacherClient teacher, int page) {
        for (JSONObject m : teacher.messages) {
            if (m.optInt("1") == 1003 && m.optJSONArray("data").optJSONObject(0).optInt("page") == page) {
                return m;
            }
        }
        return null;
    }

    /** A finger drag to the left across most of the pager, then the frames that settle the pages. */
    private static void swipeLeft(ViewPager pager) {
        assertNotNull(pager);
        settle(pager);
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 10; i++) {
            Waits.idleFor(10);
            x -= pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(pager);
    }

    /** Runs the frames of a page scroll until it rests. */
    private static void settle(ViewPager pager) {
        for (int i = 0; i < 60; i++) {
            Waits.idleFor(16);
            pager.computeScroll();
        }
    }
}
