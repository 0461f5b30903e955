// Stand-in for BottomNavigationBar (com.wakehao.bar), not served: a horizontal bar whose tabs are
// the BottomNavigationItemWithDot children given in its layout. Tapping another tab asks the
// listener and selects the tab when it returns true; tapping the current tab reports it again.
// setItemSelected selects a tab from code without calling the listener.
package com.wakehao.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    private final List<BottomNavigationItemWithDot> items = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;
    private int selected = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(BottomNavigationItemWithDot item, int index);

        void onNavigationItemSelectedAgain(BottomNavigationItemWithDot item, int index);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemSelected(int index, boolean animate) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BottomNavigationItemWithDot) {
            BottomNavigationItemWithDot item = (BottomNavigationItemWithDot) child;
            items.add(item);
            item.setOnClickListener(v -> onItemTapped(item));
            if (selected < 0) {
                setItemSelected(0, false);
            }
        }
    }

    private void onItemTapped(BottomNavigationItemWithDot item) {
        int index = items.indexOf(item);
        if (index == selected) {
            if (listener != null) {
                listener.onNavigationItemSelectedAgain(item, index);
            }
        } else if (listener == null || listener.onNavigationItemSelected(item, index)) {
            setItemSelected(index, true);
        }
    }
}
