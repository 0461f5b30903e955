/*
 * Shows a clear icon in the end compound-drawable slot only while the field has focus and holds
 * text, and empties the field when a touch ends over that slot. init picks the icon once and
 * installs a focus listener and a text watcher that both call updateClearIcon. updateClearIcon
 * rewrites only the end slot. onTouchEvent reads that slot back, so a hidden icon (null slot)
 * never takes a touch.
 */
package com.pelnonor.uploadstaff2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end. The icon shows while the field has focus and text; a
 * tap on it empties the field. The icon is the layout's drawableRight/drawableEnd, or the
 * platform's clear icon when the layout sets none.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Held here because updateClearIcon puts null in the end slot while the icon is hidden, and
     * the icon must come back later.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The relative end slot is checked first, then the absolute right one; index 2 is end or
        // right in both arrays.
        clearDrawable = getCompoundDrawablesRelative()[2] != null
                ? getCompoundDrawablesRelative()[2] : getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A platform drawable comes with empty bounds and would draw at zero size, so it is sized
        // to the text: 42 px text gives a 42 x 42 icon. A layout drawable already has bounds and
        // keeps them.
        if (clearDrawable != null && clearDrawable.getBounds().isEmpty()) {
            int size = (int) getTextSize();
            clearDrawable.setBounds(0, 0, size, size);
        }
        // A later setOnFocusChangeListener from outside would replace this one, and focus changes
        // would then stop updating the icon.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // The first pass hides the layout's icon unless the field already has focus and text.
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        // The current slots are read first, so the start, top and bottom drawables survive each
        // update.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawablesRelative()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && icon != null) {
            // The icon sits between the end padding and the end edge.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit width includes the drawable padding: a 48 px icon with 8 px padding takes
            // touches within 56 px of the inner padding edge.
            int iconWidth = icon.getBounds().width() + getCompoundDrawablePadding();
            boolean onIcon = rtl
                    ? event.getX() <= getPaddingLeft() + iconWidth
                    : event.getX() >= getWidth() - getPaddingRight() - iconWidth;
            // Only the final up event clears the field. Down and move events still reach super.
            if (onIcon) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
