/*
 * A banner layout that shows a string resource and hides itself 10 seconds after the latest show
 * call. A Handler delivers a delayed VIEW_GONE message to do the hiding. The handler reaches the
 * view only through a weak reference, so a pending message does not keep the view alive.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnonor.pandalibrary.R;

import java.lang.ref.WeakReference;

public class TeaClassRemindView extends LinearLayout {

    private static final int VIEW_GONE = 1;

    /**
     * If the view has been collected by the time the message arrives, the message is ignored.
     */
    private static class RemindHandler extends Handler {

        private final WeakReference<TeaClassRemindView> viewWeakReference;

        RemindHandler(TeaClassRemindView remindView) {
            viewWeakReference = new WeakReference<>(remindView);
        }

        @Override
        public void handleMessage(Message msg) {
            TeaClassRemindView remindView = viewWeakReference.get();
            if (remindView == null) return;
            switch (msg.what) {
                case VIEW_GONE:
                    remindView.setVisibility(GONE);
                    break;
            }
        }
    }

    private RemindHandler remindHandler;

    @BindView(R.id.tv_toast)
    TextView tvToast;

    public TeaClassRemindView(Context context) {
        this(context, null);
    }

    public TeaClassRemindView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeaClassRemindView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Removing any pending VIEW_GONE first restarts the 10-second window: show at 0 s and again at
     * 4 s hides the banner at 14 s.
     */
    public void show(@StringRes int resId) {
        tvToast.setText(resId);
        setVisibility(VISIBLE);
        remindHandler.removeMessages(VIEW_GONE);
        Message message = Message.obtain();
        message.what = VIEW_GONE;
        remindHandler.sendMessageDelayed(message, 10000L);
    }

    private void initView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_custom_on_class, this);
        ButterKnife.bind(this, view);
        // The handler is created with no Looper argument, so it uses the Looper of the thread that
        // constructs the view, normally the main thread.
        remindHandler = new RemindHandler(this);
    }
}
