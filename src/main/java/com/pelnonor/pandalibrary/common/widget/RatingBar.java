package com.pelnonor.pandalibrary.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars. Tapping a star (or dragging over the row when clickable) sets the rating, in
 * whole or half steps, and tells the OnRatingChangeListener.
 */
public class RatingBar extends LinearLayout {

    public enum StepSize {
        Half(0.5f),
        Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final TextView[] stars = new TextView[STAR_COUNT];
    private float star;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView view = new TextView(context);
            view.setText("★");
            view.setTextSize(28);
            view.setGravity(Gravity.CENTER);
            final int whole = i + 1;
            // A tap on a star gives it whole.
            view.setOnClickListener(v -> {
                if (isClickable()) {
                    changeTo(whole);
                }
            });
            stars[i] = view;
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setStar(0f);
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the rating without telling the listener. A half star shows as a lighter star.
     */
    public void setStar(float rating) {
        star = Math.max(0f, Math.min(STAR_COUNT, rating));
        for (int i = 0; i < STAR_COUNT; i++) {
            float fill = star - i;
            stars[i].setTextColor(fill >= 1f ? COLOR_ON : fill > 0f ? (COLOR_ON & 0x80FFFFFF) : COLOR_OFF);
        }
    }

    public float getStar() {
        return star;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Dragging across the row rates by position, so the stars' own taps only see clean clicks.
        return isClickable() && event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            float raw = event.getX() / getWidth() * STAR_COUNT;
            float stepped = (float) Math.ceil(raw / stepSize.step) * stepSize.step;
            changeTo(stepped);
        }
        return true;
    }

    private void changeTo(float rating) {
        setStar(rating);
        if (listener != null) {
            listener.onRatingChange(star);
        }
    }
}
