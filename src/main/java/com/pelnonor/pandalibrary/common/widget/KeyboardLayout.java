package com.pelnonor.pandalibrary.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A root layout that tells its listener when the soft keyboard opens or closes, with how many pixels of the
 * layout the keyboard covers. The covered height is what the visible frame of the window leaves out of the
 * layout's bottom; more than a quarter of the layout counts as an open keyboard.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardListener {
        /**
         * @param visible   whether the keyboard is open
         * @param overlapPx how many pixels of this layout the keyboard covers (0 when closed)
         */
        void onKeyboardStateChanged(boolean visible, int overlapPx);
    }

    private KeyboardListener keyboardListener;
    private boolean keyboardVisible;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void checkKeyboard() {
        int height = getHeight();
        if (height == 0) {
            return;
        }
        Rect visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int overlap = Math.max(0, location[1] + height - visibleFrame.bottom);
        boolean visible = overlap > height / 4;
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(visible, visible ? overlap : 0);
            }
        }
    }
}
