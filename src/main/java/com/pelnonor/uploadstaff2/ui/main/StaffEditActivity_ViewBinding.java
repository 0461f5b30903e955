/*
 * Connects StaffEditActivity's view fields and click handlers to its layout. The constructor finds
 * the pager, the indicator and the toolbar-right view inside source and assigns them to the
 * activity. It then routes taps on the toolbar-right view to onDeleteStaff and taps on the upload
 * action view to onContinueUpload. unbind clears all of this once and then calls the parent's
 * unbind.
 */
package com.pelnonor.uploadstaff2.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity_ViewBinding;

public class StaffEditActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    /**
     * Set to null by unbind, which makes a second unbind call throw.
     */
    private StaffEditActivity activity;
    private View deleteView;
    private View uploadView;

    public StaffEditActivity_ViewBinding(final StaffEditActivity activity, View source) {
        super(activity, source);

        this.activity = activity;

        activity.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_staff_picture, "field 'viewpager'", ViewPager.class);
        activity.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);

        // findRequiredView throws if the id is not in source. The description text names the field
        // and method in that error.
        View delete = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvDelete' and method 'onDeleteStaff'");
        activity.tvDelete = Utils.castView(delete, R.id.tv_toolbar_right, "field 'tvDelete'", TextView.class);
        deleteView = delete;
        // ButterKnife's debouncing listener drops rapid repeat taps, so one burst of taps opens
        // only one delete dialog.
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onDeleteStaff(v);
            }
        });

        View upload = Utils.findRequiredView(source, R.id.id_upload_action, "method 'onContinueUpload'");
        uploadView = upload;
        upload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueUpload(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Fields are cleared before the parent unbinds. Removing the listeners stops the views
        // from keeping the activity reachable.
        StaffEditActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity = null;
        target.viewpager = null;
        target.tvIndicator = null;
        target.tvDelete = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;

        super.unbind();
    }
}
