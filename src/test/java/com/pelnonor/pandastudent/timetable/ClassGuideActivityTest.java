/*
 * Launches ClassGuideActivity with a video profile and a schedule id. It checks that a single
 * SurfaceView camera preview fills its container, then taps confirm. It expects the activity to
 * finish with result 1000 and to store schedule 5001 in UserDataPrefs.
 */
package com.pelnonor.pandastudent.timetable;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.timetable.ui.ClassGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class ClassGuideActivityTest {

    @Test
    public void previewThenConfirmReturns1000AndRemembersTheSchedule() {
        // The schedule_id extra is the value that confirming must persist, so the last assertion
        // compares against the same 5001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassGuideActivity.class)
                .putExtra("video_profile", 30)
                .putExtra("schedule_id", 5001);
        ClassGuideActivity guide = Robolectric.buildActivity(ClassGuideActivity.class, intent).setup().get();

        FrameLayout camera = guide.findViewById(R.id.camera_container);
        assertEquals(1, camera.getChildCount());
        assertTrue(camera.getChildAt(0) instanceof SurfaceView);

        guide.findViewById(R.id.btn_confirm).performClick();
        // Lets ButterKnife's debouncing listener enable clicks again, as the next frame would.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
        // The read defaults to 0, so a key that was never saved fails the check instead of
        // throwing.
        assertEquals(5001, (int) UserDataPrefs.get(guide, "schedule_id", 0));
    }
}
