/*
 * A SwipeRefreshLayout that styles itself the same way from both constructors: its spinner cycles
 * through three library colours at the default size. Views inflated from XML and views built in
 * code therefore look alike.
 */
package com.pelnonor.pandalibrary.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonor.pandalibrary.R;

public class PandaDataListSwipeRefreshLayout extends SwipeRefreshLayout {
    public PandaDataListSwipeRefreshLayout(Context context) {
        super(context);
        initStyle();
    }

    public PandaDataListSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    private void initStyle() {
        setColorSchemeResources(
                R.color.refresh_state_start,R.color.refresh_state_wait,R.color.refresh_state_end);
        setSize(SwipeRefreshLayout.DEFAULT);
    }
}
