/*
 * An add/added toggle button: state 0 means "add" and state 1 means "added". toggle, setSelected
 * and init each set the background and text together with state, so the look and isAdded stay in
 * step. setSelected does not call super.setSelected, so View's own selected flag and drawable
 * state stay as they were.
 */
package com.pelnonor.uploadstaff2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.pelnonor.uploadstaff2.R;

public class StaffSelectButton extends AppCompatButton {
    private int state = 0;

    public StaffSelectButton(Context context) {
        this(context, null);
    }

    public StaffSelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Any state other than 0 or 1 matches neither case and leaves the button unchanged; the
     * methods shown only ever assign 0 or 1.
     */
    public void toggle() {
        switch (state) {
            case 0:
                setBackgroundResource(R.drawable.bg_staff_list_added);
                setText(R.string.staff_list_added);
                state = 1;
                break;
            case 1:
                setBackgroundResource(R.drawable.bg_staff_list_add);
                setText(R.string.staff_list_add);
                state = 0;
                break;
        }
    }

    @Override
    public void setSelected(boolean select) {
        if (select) {
            setBackgroundResource(R.drawable.bg_staff_list_added);
            setText(R.string.staff_list_added);
            state = 1;
        } else {
            setBackgroundResource(R.drawable.bg_staff_list_add);
            setText(R.string.staff_list_add);
            state = 0;
        }
    }

    public boolean isAdded() {
        return state == 1;
    }

    private void init(Context context) {
        // Called from the constructor, so every new button starts in the "add" look with state 0.
        setSelected(false);
    }


}
