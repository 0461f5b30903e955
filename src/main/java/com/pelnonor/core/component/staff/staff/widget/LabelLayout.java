/*
 * Builds a horizontal pill entirely in code: a white background with rounded corners and a 1dp red
 * border, red 14sp text, and a 20dp close icon. The close icon starts hidden, and setCloseVisible
 * shows it. A click on the close icon only broadcasts LABEL_DEL with the picture id and sync id
 * set earlier, so setCurrentPicId and setSyncId must run before the icon is shown. labelIndex is
 * only stored and read back.
 */
package com.pelnonor.core.component.staff.staff.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 曲谱上的标签：a short red tag with a close button. Closing asks the staff component to delete
 * the label (LABEL_DEL with the picture id and the label's sync id).
 */
public class LabelLayout extends LinearLayout {

    private final TextView textView;
    private final ImageView closeView;
    private int labelIndex;
    private long syncId;
    private int currentPicId;

    public LabelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(4);
        // The left padding is 8dp and the other sides 4dp; at a density of 2 that is 16 and 8
        // pixels.
        setPadding(padding * 2, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.RED);
        background.setCornerRadius(dp(12));
        setBackground(background);

        textView = new TextView(context);
        textView.setTextColor(Color.RED);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(View.GONE);
        // The click removes nothing itself; the view stays until whoever handles LABEL_DEL takes
        // it away.
        closeView.setOnClickListener(v -> requestDelete());
        addView(closeView, new LayoutParams(dp(20), dp(20)));
    }

    private void requestDelete() {
        Map<String, Object> params = new HashMap<>();
        // If the setters never ran, both ids are sent as 0.
        params.put("pic_id", currentPicId);
        params.put("label_id", syncId);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.LABEL_DEL, params);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    /**
     * Index in the staff_label array.
     */
    public void setLabelIndex(int labelIndex) {
        this.labelIndex = labelIndex;
    }

    public long getSyncId() {
        return syncId;
    }

    /**
     * The id the label has on both sides of the class.
     */
    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public void setCurrentPicId(int currentPicId) {
        this.currentPicId = currentPicId;
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int dp(float value) {
        // The cast truncates: 1dp at a density of 1.5 gives 1 pixel, not 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
