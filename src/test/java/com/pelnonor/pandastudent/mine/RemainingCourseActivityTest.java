/*
 * Checks the remaining-lessons screen for user 1001. It covers the per-course balances in the
 * header, a first page of ten lessons with its query, three more on scrolling to the end, and
 * pull-to-refresh loading page zero again. Signed out, the screen shows the server's message as a
 * toast and the retry view over an empty list.
 */
package com.pelnonor.pandastudent.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.mine.ui.RemainingCourseActivity;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class RemainingCourseActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void showsRemainingLessonsAndFinishedLessonsPageByPage() {
        Screens.signIn("1001");
        RemainingCourseActivity.start();
        RemainingCourseActivity screen = Screens.openStarted(RemainingCourseActivity.class);
        TextView amount = screen.findViewById(R.id.tv_remaining_course);
        RecyclerView list = screen.findViewById(R.id.recyclerview_remain_course_list);

        // One wait covers both the header text and the first page, since either may arrive first.
        Waits.until(() -> amount.getText().length() > 0 && list.getAdapter().getItemCount() >= 10);
        assertEquals("钢琴陪练 25 分钟：剩余 8 节\n钢琴陪练 50 分钟：剩余 3 节", amount.getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        // Newest first, finished and absent lessons only.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10月07日 18:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("周三", ((TextView) first.findViewById(R.id.tv_week)).getText().toString());
        assertEquals("钢琴陪练 25 分钟", ((TextView) first.findViewById(R.id.tv_course_name)).getText().toString());
        String firstPage = Screens.requests("GET /app/schedule/new_list").get(0);
        // The client may percent-encode the status[] brackets, so both forms are accepted. The
        // query asks for the two status values, page cp=0, page size num=10 and descending order.
        assertTrue(firstPage, firstPage.contains("status%5B%5D=-1&status%5B%5D=-4&cp=0&num=10&order=desc")
                || firstPage.contains("status[]=-1&status[]=-4&cp=0&num=10&order=desc"));

        // Scrolling to the end loads the next page: the last 3 of 13.
        Screens.scrollToEnd(list);
        // 13 rows: ten from page zero plus three from the next page.
        Waits.until(() -> list.getAdapter().getItemCount() >= 13);
        assertEquals(13, list.getAdapter().getItemCount());

        // Pulling down loads the first page again.
        int loads = Screens.requests("GET /app/schedule/new_list").size();
        // Scrolled back to the top first, because the pull gesture starts a refresh only when the
        // list can no longer scroll up.
        Screens.scrollTo(list, 0);
        Screens.pull(screen.findViewById(R.id.swipeRereshLayout));
        Waits.until(() -> Screens.requests("GET /app/schedule/new_list").size() > loads);
        String again = Screens.requests("GET /app/schedule/new_list").get(loads);
        // The refresh asks for page zero again, not the page after the last one loaded.
        assertTrue(again, again.contains("cp=0"));
        // Exactly 10 again means the refresh replaced the 13 rows rather than adding to them.
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void signedOutShowsTheServersMessageAndTheRetryView() {
        // Without the cookie the server answers not-logged-in, and the toast text comes from that
        // answer.
        UserDataPrefs.removeCookie(RuntimeEnvironment.getApplication());
        RemainingCourseActivity.start();
        RemainingCourseActivity screen = Screens.openStarted(RemainingCourseActivity.class);

        Waits.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> screen.findViewById(R.id.tv_refresh_action).isShown());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerview_remain_course_list)).getAdapter().getItemCount());
    }
}
