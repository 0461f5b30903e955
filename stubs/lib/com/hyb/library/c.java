// Stand-in for the keyboard-avoid helper (com.hyb.library), not served. While registered it
// watches the activity's visible area; when the soft keyboard covers the given view, the content
// is moved up just enough to show it, and back down when the keyboard goes.
// Letters as called: c.a(Activity)=getInstance, a(View)=setView, a()=register, b()=unregister.
package com.hyb.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class c {

    private static c instance;

    private final Activity activity;
    private View target;
    private View content;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private c(Activity activity) {
        this.activity = activity;
    }

    public static c a(Activity activity) {
        if (instance != null && instance.activity != activity) {
            instance.b();
        }
        if (instance == null) {
            instance = new c(activity);
        }
        return instance;
    }

    public c a(View view) {
        this.target = view;
        return this;
    }

    public void a() {
        if (layoutListener != null || target == null) {
            return;
        }
        content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        layoutListener = this::adjust;
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void b() {
        if (layoutListener != null && content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            content.setTranslationY(0);
        }
        layoutListener = null;
        if (instance == this) {
            instance = null;
        }
    }

    private void adjust() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int targetBottom = location[1] + target.getHeight() - (int) content.getTranslationY();
        int rootHeight = content.getRootView().getHeight();
        boolean keyboardShown = rootHeight - visible.bottom > rootHeight / 4;
        int shift = keyboardShown ? Math.max(0, targetBottom - visible.bottom) : 0;
        if (content.getTranslationY() != -shift) {
            content.setTranslationY(-shift);
        }
    }
}
