/*
 * Resizes an activity's first content child to the visible window height whenever a global layout
 * pass changes that height, so content shrinks when part of the screen is covered. attach builds a
 * helper that stays reachable only through the listener it adds to the view tree; nothing removes
 * that listener.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Activity全部重绘，避免键盘和内容重叠问题
 */
public class KeyboardResizeHelper {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardResizeHelper(Activity context) {
        FrameLayout content = context.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // Field initialisers run before the constructor body, so the listener field is already set
        // here.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity context){
        new KeyboardResizeHelper(context);
    }

    /**
     * 会统计出键盘的显示隐藏事件
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustContentHeight();
        }
    };

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // Skips unchanged heights, which also stops the layout pass that its own requestLayout
        // triggers from resizing again.
        if (visibleHeight == lastVisibleHeight) return;

        int rootViewHeight = contentView.getRootView().getHeight();
        int heightDiff = rootViewHeight - visibleHeight;
        // A gap above a quarter of the root height counts as covered: with root 2000 and visible
        // 1200, the gap is 800 > 500 and the height becomes 1200; with visible 1900, the gap is
        // 100 and the height stays 2000.
        if (heightDiff > (rootViewHeight / 4)) {
            contentLayoutParams.height = rootViewHeight - heightDiff;
        } else {
            contentLayoutParams.height = rootViewHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
