/*
 * Offers two video modes, all video and teacher only, and highlights the current one.
 * show(videoMode) shows the window and then colors the row at the array position given by
 * videoMode.getIndex(). Tapping either row notifies the optional listener, recolors and dismisses.
 * The two TextView arrays are parallel, and position 0 is the all-video row, position 1 the
 * teacher-only row, in @BindViews order.
 */
package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.R;

public class VideoSelectorDialog extends AlertDialog {
    @BindViews({R.id.id_dialog_all_tv, R.id.id_dialog_only_tea_tv})
    TextView[] mSelectVideoTV;
    @BindViews({R.id.id_dialog_all_desc_tv, R.id.id_dialog_only_tea_desc_tv})
    TextView[] mSelectVideoDescTV;
    private OnVideoSelectedListener onVideoSelectedListener;

    /**
     * The constructor is protected, so outside callers create instances through this factory.
     */
    public static VideoSelectorDialog create(Context context) {
        return new VideoSelectorDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.dialog_select_video_mode2, null);
        // Binding before setContentView works because the binding needs only the inflated view
        // tree.
        ButterKnife.bind(this, view);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(view);
    }

    @OnClick(R.id.id_dialog_all)
    public void selectAll() {
        selectedVideoMode(StatusController.VideoMode.allVideo);
    }

    @OnClick(R.id.id_dialog_only_tea)
    public void selectTeaOnly() {
        selectedVideoMode(StatusController.VideoMode.onlyTeacherVideo);
    }

    protected VideoSelectorDialog(Context context) {
        super(context);
    }

    public void show(StatusController.VideoMode videoMode) {
        // The arrays are bound in onCreate, which the first show runs, so they can be colored only
        // after super.show.
        super.show();
        setSelectDialogTVColor(videoMode.getIndex());
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener onVideoSelectedListener) {
        this.onVideoSelectedListener = onVideoSelectedListener;
    }

    /**
     * The listener runs before recoloring and dismissing, and a null listener skips only the
     * callback.
     */
    private void selectedVideoMode(final StatusController.VideoMode videoMode) {
        if (onVideoSelectedListener != null)
            onVideoSelectedListener.onVideoSelected(videoMode);
        setSelectDialogTVColor(videoMode.getIndex());
        dismiss();
    }

    public interface OnVideoSelectedListener {
        void onVideoSelected(StatusController.VideoMode videoMode);
    }

    /**
     * Positions other than index get video_no_select, and the chosen one gets video_select. With
     * two rows and index 1, row 0 and its description are dimmed and row 1 is highlighted. An
     * index of 2 or more returns with the colors unchanged.
     */
    private void setSelectDialogTVColor(int index) {
        int length = mSelectVideoTV.length;
        if (index >= length) return;
        for (int i = 0; i < length; i++) {
            if (i != index) {
                mSelectVideoTV[i].setTextColor(this.getContext().getResources().getColor(R.color.video_no_select));
                mSelectVideoDescTV[i].setTextColor(this.getContext().getResources().getColor(R.color.video_no_select));
            }
        }
        mSelectVideoTV[index].setTextColor(this.getContext().getResources().getColor(R.color.video_select));
        mSelectVideoDescTV[index].setTextColor(this.getContext().getResources().getColor(R.color.video_select));
    }
}
