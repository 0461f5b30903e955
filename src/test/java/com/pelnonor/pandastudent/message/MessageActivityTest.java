/*
 * Drives the message inbox against StandInServer accounts, where user 1001 starts with unread
 * messages 9002 and 9003 and user 7003 has none. The first test starts the screen through its
 * static start and rebuilds it from the recorded intent. It waits for at least three rows, checks
 * the unread dots and taps a row's link with a browser registered for it. Finally it checks that
 * leaving marks everything read on the server. The second test checks the empty hint and that
 * leaving finishes at once.
 */
package com.pelnonor.pandastudent.message;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.message.ui.MessageActivity;
import com.pelnonor.standin.AccountEndpoints;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void listsMessagesAndOpensTheirLink() {
        // The session cookie is the token the server returns for this user, prefixed with
        // app_user=. The user_id pref is set alongside it.
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), "app_user=" + AccountEndpoints.signIn("1001"));
        UserDataPrefs.put(RuntimeEnvironment.getApplication(), "user_id", "1001");
        // Checks the server state first: two unread messages, so the empty list at the end shows
        // that leaving marked them.
        assertEquals(Arrays.asList(9002, 9003), AccountEndpoints.unreadMessages("1001"));

        MessageActivity.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the screen gets whatever start put into it.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rlv_message);
        // Rows arrive asynchronously. The list is laid out again afterwards so that view holders
        // exist for findViewHolderForAdapterPosition.
        Waits.until(() -> list.getAdapter().getItemCount() >= 3);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());

        // Row 0 is the newest message and still unread, so its dot shows. Row 2 is already read
        // and has no action link.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("活动通知", ((TextView) newest.findViewById(R.id.tv_msg_title)).getText().toString());
        assertTrue(newest.findViewById(R.id.view_msg_status).isShown());
        View oldest = list.findViewHolderForAdapterPosition(2).itemView;
        assertFalse(oldest.findViewById(R.id.view_msg_status).isShown());
        assertFalse(oldest.findViewById(R.id.tv_msg_action_title).isShown());

        // Tapping the link clears the dot and opens the page in the browser.
        android.content.pm.ResolveInfo browserInfo = new android.content.pm.ResolveInfo();
        browserInfo.activityInfo = new android.content.pm.ActivityInfo();
        browserInfo.activityInfo.packageName = "com.example.browser";
        browserInfo.activityInfo.name = "com.example.browser.Browser";
        // Registers an activity for this VIEW intent, so the link's intent resolves in the package
        // manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.pianoschool.example/summer")), browserInfo);
        // The tap runs the click and then idles the main looper, so work the click posted has run
        // before the checks.
        tap(newest.findViewById(R.id.tv_msg_action_title));
        // Laid out again so row 0 rebinds and shows the cleared dot.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_msg_status).isShown());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.pianoschool.example/summer", browser.getDataString());

        // The tap cleared the dot here only: leaving tells the server, then closes the screen.
        screen.finish();
        // Polled, because the screen reaches isFinishing only after its call to the server has
        // been made.
        Waits.until(screen::isFinishing);
        // The server's unread list for 1001 is now empty, so both 9002 and 9003 were marked there
        // and not only in the list.
        assertTrue(AccountEndpoints.unreadMessages("1001").isEmpty());
    }

    @Test
    public void aNewStudentSeesTheEmptyInbox() {
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), "app_user=" + AccountEndpoints.signIn("7003"));
        UserDataPrefs.put(RuntimeEnvironment.getApplication(), "user_id", "7003");
        MessageActivity.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().visible().get();

        // The hint shows only once the empty first page has loaded.
        Waits.until(() -> screen.findViewById(R.id.tv_holder_hint).isShown());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rlv_message)).getAdapter().getItemCount());
        // Nothing to mark: leaving closes at once.
        screen.finish();
        // No wait here: with nothing unread, the finish takes effect within the call.
        assertTrue(screen.isFinishing());
    }

    /**
     * The same steps as Screens.tap, repeated here because Screens is package-private to the mine
     * package.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
