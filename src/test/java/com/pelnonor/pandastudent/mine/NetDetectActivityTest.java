/*
 * Runs the network check screen to its end. The progress view shows at launch. After the sampling
 * period the result view shows the top grade, and the first result button closes the screen.
 */
package com.pelnonor.pandastudent.mine;

import android.widget.TextView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.mine.ui.NetDetectActivity;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class NetDetectActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
    }


    @Test
    public void probesTheLastMileAndShowsTheGrade() {
        // Built directly rather than from an intent recorded by a static start.
        NetDetectActivity screen = Robolectric.buildActivity(NetDetectActivity.class).setup().visible().get();
        assertTrue(screen.findViewById(R.id.check_network_progress_view).isShown());

        // Five samples, one every 2 s, from the AV engine (which reports quality 1, excellent).
        Waits.idleFor(11000);
        assertTrue(screen.findViewById(R.id.check_network_result_view).isShown());
        assertFalse(screen.findViewById(R.id.check_network_progress_view).isShown());
        assertEquals("网络状况极好", ((TextView) screen.findViewById(R.id.check_result_title2)).getText().toString());

        Screens.tap(screen.findViewById(R.id.check_result_button1));
        // isFinishing is true right after the tap, so the button finishes the screen without
        // waiting on any request.
        assertTrue(screen.isFinishing());
    }
}
