// Stand-in for BottomNavigationBar (com.wakehao.bar), not served: one tab of the bar, a text view
// (label and icon set in its layout) that is marked selected while its tab is current.
package com.wakehao.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomNavigationItemWithDot extends TextView {

    public BottomNavigationItemWithDot(Context context) {
        this(context, null);
    }

    public BottomNavigationItemWithDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationItemWithDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
