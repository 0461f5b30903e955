/*
 * Routes clicks on the two row containers to selectAll and selectTeaOnly and fills the two
 * TextView arrays for VideoSelectorDialog. unbind removes the listeners, clears the arrays and may
 * run only once.
 */
package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class VideoSelectorDialog_ViewBinding implements Unbinder {
    private VideoSelectorDialog target;

    private View viewDialogAll;
    private View viewDialogOnlyTea;

    public VideoSelectorDialog_ViewBinding(VideoSelectorDialog target) {
        // Uses the dialog window's decor view as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public VideoSelectorDialog_ViewBinding(final VideoSelectorDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing, and the message names the method that
        // the view serves.
        view = Utils.findRequiredView(source, R.id.id_dialog_all, "method 'selectAll'");
        viewDialogAll = view;
        // Debouncing drops rapid repeat taps, so one burst calls selectAll once and the dialog is
        // not dismissed twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_dialog_only_tea, "method 'selectTeaOnly'");
        viewDialogOnlyTea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectTeaOnly();
            }
        });
        // The entries are listed all-video first and teacher-only second, and
        // setSelectDialogTVColor's indexes rely on that order. The required lookups throw rather
        // than return null, so the null filter keeps both entries.
        target.mSelectVideoTV = Utils.arrayFilteringNull((TextView) Utils.findRequiredViewAsType(source, R.id.id_dialog_all_tv, "field 'mSelectVideoTV'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.id_dialog_only_tea_tv, "field 'mSelectVideoTV'", TextView.class));
        target.mSelectVideoDescTV = Utils.arrayFilteringNull((TextView) Utils.findRequiredViewAsType(source, R.id.id_dialog_all_desc_tv, "field 'mSelectVideoDescTV'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.id_dialog_only_tea_desc_tv, "field 'mSelectVideoDescTV'", TextView.class));
    }

    @Override
    public void unbind() {
        VideoSelectorDialog target = this.target;
        // A second unbind throws because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectVideoTV = null;
        target.mSelectVideoDescTV = null;

        // Detaching the listeners stops the row views from keeping a reference to the dialog.
        viewDialogAll.setOnClickListener(null);
        viewDialogAll = null;
        viewDialogOnlyTea.setOnClickListener(null);
        viewDialogOnlyTea = null;
    }
}
