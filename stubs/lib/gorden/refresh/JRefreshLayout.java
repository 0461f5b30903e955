// Stand-in for JRefreshLayout (gorden.refresh), not served: a FrameLayout around one scrolling
// child. Pulling down while the child is at its top, or c(), starts a refresh and calls the
// listener; a(boolean) ends it. A small spinner shows at the top while refreshing.
package gorden.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class JRefreshLayout extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private ProgressBar spinner;
    private JRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public JRefreshLayout(Context context) {
        this(context, null);
    }

    public JRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface JRefreshListener {
        void onRefresh(JRefreshLayout refreshLayout);
    }

    public void setJRefreshListener(JRefreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if pulled: shows the spinner and calls the listener. */
    public void c() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showSpinner(true);
        mainHandler.post(() -> {
            if (refreshing && listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    /** Ends the refresh. */
    public void a(boolean success) {
        refreshing = false;
        showSpinner(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - downY > touchSlop && !contentCanScrollUp();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop * 4) {
            c();
        }
        return true;
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void showSpinner(boolean show) {
        if (spinner == null) {
            if (!show) {
                return;
            }
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
        spinner.setVisibility(show ? VISIBLE : GONE);
        spinner.bringToFront();
    }
}
