/*
 * Class timer: a Chronometer counts up from the class start, and a title shows either the in-class
 * text or the waiting text. setTime takes two timestamps in seconds. It either starts the clock
 * already offset by the elapsed time, or posts a delayed start from zero. Ticks report whole
 * elapsed seconds to the listener.
 */
package com.pelnonor.pandalibrary2.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnonor.pandalibrary.R;

public class TimerLayout extends RelativeLayout {

    @BindView(R.id.tv_having_class)
    Chronometer classTimer;
    @BindView(R.id.tv_having_class_title)
    TextView classTitle;
    private OnTimerListener onTimerListener;
    /**
     * Created with the view, so it posts to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler();
    private Runnable delayRunnable;

    public TimerLayout(Context context) {
        this(context, null);
    }

    public TimerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the tick listener is set, because it binds classTimer.
        initView();

        classTimer.setOnChronometerTickListener(chronometer -> {
            if (onTimerListener != null) {
                // Elapsed milliseconds since the base, integer-divided to whole seconds; for
                // example, 65,400 ms gives 65.
                onTimerListener.onTick((SystemClock.elapsedRealtime() - classTimer.getBase()) / 1000);
            }
        });
    }


    public void setTime(long currentTimestamp, long classStartTimestamp) {
        // Cancels a start still pending from an earlier call, so only the latest timestamps drive
        // the clock.
        handler.removeCallbacks(delayRunnable);
        long chazhi = currentTimestamp - classStartTimestamp;
        if (chazhi >= 0) {
            // Example: a current time of 1000 and a start of 940 give 60, so the base is set
            // 60,000 ms in the past and the clock reads 01:00.
            classTimer.setBase(SystemClock.elapsedRealtime() - chazhi * 1000);
            classTimer.start();
            classTitle.setText(getContext().getString(R.string.in_class_text));
        } else {
            classTitle.setText(getContext().getString(R.string.waiting_class_text));
            handler.postDelayed(delayRunnable = () -> {
                classTimer.setBase(SystemClock.elapsedRealtime());
                classTimer.start();
                classTitle.setText(getContext().getString(R.string.in_class_text));
            }, (classStartTimestamp - currentTimestamp) * 1000);
        }
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(delayRunnable);
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.layout_timer, this);
        ButterKnife.bind(this, view);
    }


    public interface OnTimerListener {
        void onTick(long second);
    }
}
