/*
 * A popup that shows a guide layout beside an anchor view. The constructor inflates the layout,
 * measures its natural height and stores 70% of it. showAsDropDown(anchor) then places the popup
 * 20 px to the right and moves it up by that offset. The back key or a touch outside the popup
 * dismisses it.
 */
package com.pelnonor.uploadstaff2.ui.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelnonor.uploadstaff2.R;

public class StaffLibGuideWindow extends PopupWindow {
    /**
     * Set once in initView: 70% of the measured content height, so 200 px gives 140, which is then
     * used as an upward shift.
     */
    private int guideYOffset;

    public StaffLibGuideWindow(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setContentView(View contentView) {
        // Overridden so that any content view, including the one set in initView, gets the
        // back-key listener.
        super.setContentView(contentView);
        if (contentView != null) {
            contentView.setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));
        }
    }

    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        // Consumes back-key events and dismisses the popup; all other keys are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor, 20, -guideYOffset);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_staff_lib_guide, null);

        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置动画
        this.setAnimationStyle(R.style.GuideWindowStyle);

        // 设置contentView
        this.setContentView(contentView);
        // A transparent color, so only the guide layout's own drawing is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置内容视图可获取焦点
        contentView.setFocusable(true);
        // The content must be focusable for its key listener to receive the back key.
        contentView.setFocusableInTouchMode(true);

        setOutsideTouchable(true);
        //获取引导框的高度,并且计算依赖控件的偏移值
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        guideYOffset = (int) (contentView.getMeasuredHeight()*0.7);
    }
}
