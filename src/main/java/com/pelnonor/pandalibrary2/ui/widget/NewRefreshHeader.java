/*
 * A SmartRefreshLayout header that shows one centred line of text and rewrites it as the layout
 * reports state changes and the end of a refresh. onStateChanged maps the pulling, release and
 * refreshing states to their strings. onFinish shows the success or failure text and tells the
 * layout how long to wait before closing.
 */
package com.pelnonor.pandalibrary2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.pelnonor.pandalibrary.R;

/**
 * Pull-to-refresh header of the lists: one line of text that follows the refresh layout's state
 * (pull, release, refreshing, finished or failed).
 */
public class NewRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final TextView tvState;

    public NewRefreshHeader(Context context) {
        this(context, null);
    }

    public NewRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Translate: the header moves down together with the content as it is pulled.
        mSpinnerStyle = SpinnerStyle.Translate;
        setGravity(Gravity.CENTER);
        // 60 dp in pixels, e.g. 180 at density 3.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        tvState = new TextView(context);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvState.setTextColor(ContextCompat.getColor(context, R.color.color_a1a1a1));
        tvState.setText(R.string.refresh_header_pulling);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(tvState, params);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None shares the pulling text, so a reset header shows it again before the next pull.
        // States not listed keep the current text, such as the finish text set by onFinish.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                tvState.setText(R.string.refresh_header_pulling);
                break;
            case ReleaseToRefresh:
                tvState.setText(R.string.refresh_header_release);
                break;
            case Refreshing:
            case RefreshReleased:
                tvState.setText(R.string.refresh_header_refreshing);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        tvState.setText(success ? R.string.refresh_header_finish : R.string.refresh_header_failed);
        // 完成文字停留的时间（毫秒）
        return 500;
    }
}
