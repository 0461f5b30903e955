package com.pelnonor.pandalibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The one-line reminder bar shown at the top of a screen (old system, device load, ...).
 */
public class TopRemindView extends AppCompatTextView {

    public TopRemindView(Context context) {
        super(context);
    }

    public TopRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
