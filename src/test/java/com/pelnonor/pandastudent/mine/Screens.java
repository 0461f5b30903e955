package com.pelnonor.pandastudent.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.standin.AccountEndpoints;
import com.pelnonor.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the account-screen tests do the way the user and Android would: sign in, open a screen, pull, tap a row. */
final class Screens {

    private Screens() {
    }

    /** Signs the user in as the app would keep it: the session cookie in the user prefs. */
    static void signIn(String userId) {
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), "app_user=" + AccountEndpoints.signIn(userId));
        UserDataPrefs.put(RuntimeEnvironment.getApplication(), "user_id", userId);
    }

    /** The activity the app asked to start last, opened from its recorded intent as Android would. */
    static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Taps a view and lets the main looper run, as between two real taps (ButterKnife's click listeners ignore a
     * second tap until the main looper has run once).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull-down gesture on a pull-to-refresh layout. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** Scrolls the list to its last row, so the row binds (as the user scrolling down would). */
    static void scrollToEnd(RecyclerView list) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
    }

    /** Scrolls the list to this row and lays it out again, as a frame after the scroll would. */
    static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Taps the view with this id in the list row at position. */
    static void tapInRow(RecyclerView list, int position, int viewId) {
        scrollTo(list, position);
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    /** The requests the server got for this path so far ("METHOD /path?query"). */
    static List<String> requests(String methodAndPath) {
        List<String> found = new ArrayList<>();
        List<String> log = StandInServer.shared().log;
        synchronized (log) {
            for (String line : log) {
                if (line.startsWith(methodAndPath)) {
                    found.add(line);
                }
            }
        }
        return found;
    }
}
