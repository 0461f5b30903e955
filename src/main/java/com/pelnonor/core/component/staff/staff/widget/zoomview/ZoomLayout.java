/*
 * Keeps one scale and one translation, applies them to the children in dispatchDraw, and maps
 * every touch back through the inverse before the children see it. A pinch changes the scale
 * around the fingers through zoomAround, a scroll pans when zoomed, and both are clamped so the
 * content always covers the layout. Double taps go to every registered listener.
 * setDoodleViewEnable switches to a pass-through mode in which only the coordinate mapping
 * remains, and it tells the parent whether it may intercept.
 */
package com.pelnonor.core.component.staff.staff.widget.zoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可缩放的容器：pinch to zoom, drag to pan when zoomed, double tap through the listeners. The
 * children are drawn and touched through the zoom, so their own positions stay in unzoomed
 * pixels. While the doodle view is enabled touches go straight to it and nothing zooms.
 */
public class ZoomLayout extends FrameLayout {

    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout view, MotionEvent e);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private float scale = MIN_SCALE;
    /**
     * After clamping, transX stays between width - width * scale and 0, and transY likewise with
     * the height.
     */
    private float transX;
    private float transY;
    private boolean allowParentInterceptOnEdge;
    private boolean allowParentInterceptOnScaled;
    private boolean doodleViewEnable;
    /**
     * Set once a pinch or pan starts in the current gesture and cleared on the next down; while it
     * is set, children receive a cancel.
     */
    private boolean gestureActive;
    private final List<OnDoubleTapListener> doubleTapListeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix inverse = new Matrix();
    private ValueAnimator animator;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous scale event, so the new scale is
                // the current scale times the factor.
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 no pan could move anything, so gestureActive stays false and the
                // children keep getting the touch.
                if (scale <= MIN_SCALE) {
                    return false;
                }
                // With a width of 1000 at scale 2, transX ranges from -1000 to 0: a drag right at
                // 0 or a drag left at -1000 is at an edge.
                boolean atEdge = (distanceX < 0 && transX >= 0)
                        || (distanceX > 0 && transX <= getWidth() - getWidth() * scale);
                if (atEdge && allowParentInterceptOnEdge) {
                    // Lifting the block lets the parent, such as the pager, take over the swipe.
                    requestParentDisallowIntercept(false);
                    return false;
                }
                // The distance is the previous position minus the current one, so subtracting it
                // makes the content follow the finger.
                transX -= distanceX;
                transY -= distanceY;
                clampTranslation();
                invalidate();
                gestureActive = true;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean handled = false;
                for (OnDoubleTapListener listener : doubleTapListeners) {
                    // Every listener runs, and one that handles the tap does not stop the ones
                    // after it.
                    handled |= listener.onDoubleTap(ZoomLayout.this, e);
                }
                return handled;
            }
        });
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    /**
     * true: once zoomed, this layout keeps the gestures instead of the parent pager.
     */
    public void setAllowParentInterceptOnScaled(boolean allow) {
        this.allowParentInterceptOnScaled = allow;
    }

    public void addOnDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListeners.add(listener);
    }

    public float getScale() {
        return scale;
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    /**
     * Zooms around the centre of the layout.
     */
    public void setScale(float target, boolean animate) {
        if (animator != null) {
            // A running animation is stopped first so two animations don't fight over the scale.
            animator.cancel();
        }
        final float focusX = getWidth() / 2f;
        final float focusY = getHeight() / 2f;
        if (!animate) {
            zoomAround(target, focusX, focusY);
            return;
        }
        // Each frame calls zoomAround with the animated value and the same centre.
        animator = ValueAnimator.ofFloat(scale, clamp(target));
        animator.setDuration(200);
        animator.addUpdateListener(a -> zoomAround((Float) a.getAnimatedValue(), focusX, focusY));
        animator.start();
    }

    /**
     * While the doodle view draws, touches pass to it in its own coordinates and nothing zooms or pans.
     */
    public void setDoodleViewEnable(boolean enable) {
        this.doodleViewEnable = enable;
        // Turning it off also lifts the block on the parent.
        requestParentDisallowIntercept(enable);
    }

    private void zoomAround(float target, float focusX, float focusY) {
        float newScale = clamp(target);
        // The content point under the focus stays under it.
        transX = focusX - (focusX - transX) * newScale / scale;
        transY = focusY - (focusY - transY) * newScale / scale;
        scale = newScale;
        clampTranslation();
        invalidate();
    }

    private static float clamp(float value) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
    }

    private void clampTranslation() {
        // At scale 1 both ranges collapse to 0, so the content sits unmoved.
        transX = Math.min(0, Math.max(getWidth() - getWidth() * scale, transX));
        transY = Math.min(0, Math.max(getHeight() - getHeight() * scale, transY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translating and then scaling puts child point c at trans + c * scale, the mapping that
        // the inverse below undoes.
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (doodleViewEnable) {
            // Coordinates are still mapped, so a zoom or pan made before drawing was enabled
            // holds, and the doodle view gets unzoomed child coordinates.
            MotionEvent doodleEvent = MotionEvent.obtain(ev);
            inverse.reset();
            inverse.postTranslate(-transX, -transY);
            inverse.postScale(1f / scale, 1f / scale);
            doodleEvent.transform(inverse);
            boolean handled = super.dispatchTouchEvent(doodleEvent);
            doodleEvent.recycle();
            return handled;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureActive = false;
            // On a new gesture the parent is blocked only when zoomed and the flag is set;
            // otherwise it may intercept, for example to turn the page.
            requestParentDisallowIntercept(scale > MIN_SCALE && allowParentInterceptOnScaled);
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // A second finger counts as a zoom: the children are cancelled and the parent is blocked
        // for the rest of the gesture.
        if (scaleDetector.isInProgress() || ev.getPointerCount() > 1) {
            gestureActive = true;
            requestParentDisallowIntercept(true);
        }
        // Children get the event in their own, unzoomed coordinates; once a zoom or pan has
        // started they get a cancel instead.
        MotionEvent childEvent = MotionEvent.obtain(ev);
        if (gestureActive) {
            childEvent.setAction(MotionEvent.ACTION_CANCEL);
        }
        inverse.reset();
        inverse.postTranslate(-transX, -transY);
        // Subtracting the translation and then dividing by the scale reverses dispatchDraw: at
        // scale 2 with transX -500, screen x 700 becomes (700 + 500) / 2 = 600.
        inverse.postScale(1f / scale, 1f / scale);
        childEvent.transform(inverse);
        // The children's result is ignored.
        super.dispatchTouchEvent(childEvent);
        childEvent.recycle();
        // The gesture stays here even when no child wants it, so a pinch can start anywhere.
        return true;
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
