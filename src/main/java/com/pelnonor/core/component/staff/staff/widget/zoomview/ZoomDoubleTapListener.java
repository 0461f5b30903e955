/*
 * Picks the next scale from the layout's current, minimum and maximum scale, animates to it, and
 * always consumes the tap.
 */
package com.pelnonor.core.component.staff.staff.widget.zoomview;

import android.view.MotionEvent;

/**
 * 双击缩放：with threeStep, double taps step through minimum, middle and maximum scale; otherwise
 * they switch between minimum and maximum.
 */
public class ZoomDoubleTapListener implements ZoomLayout.OnDoubleTapListener {

    private final boolean threeStep;

    public ZoomDoubleTapListener(boolean threeStep) {
        this.threeStep = threeStep;
    }

    @Override
    public boolean onDoubleTap(ZoomLayout view, MotionEvent e) {
        float scale = view.getScale();
        float min = view.getMinScale();
        float max = view.getMaxScale();
        // With ZoomLayout's 1 and 3, mid is 2: a tap goes from 1 to 2, then to 3, then back to 1.
        float mid = (min + max) / 2f;
        if (threeStep) {
            if (scale < mid) {
                view.setScale(mid, true);
            } else if (scale < max) {
                view.setScale(max, true);
            } else {
                view.setScale(min, true);
            }
        } else {
            // In two-step mode, any zoom above the minimum goes back to it.
            view.setScale(scale > min ? min : max, true);
        }
        return true;
    }
}
