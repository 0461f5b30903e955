/*
 * Binds StaffCartView's RecyclerView field and routes taps on the upload button, through a
 * debouncing listener, to onStaffUploadBtnClicked. unbind clears the field and the listener, and a
 * second call throws.
 */
package com.pelnonor.uploadstaff2.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;

public class StaffCartView_ViewBinding implements Unbinder {
    private StaffCartView target;

    /**
     * Kept so unbind can detach the upload button's listener; the view class has no field for that
     * button.
     */
    private View viewStaffUpload;

    public StaffCartView_ViewBinding(final StaffCartView target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.rvStaffCart = Utils.findRequiredViewAsType(source, R.id.rv_staff_gallery, "field 'rvStaffCart'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_staff_upload, "method 'onStaffUploadBtnClicked'");
        viewStaffUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStaffUploadBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StaffCartView target = this.target;
        // target is nulled first, so a repeated unbind fails here instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStaffCart = null;

        viewStaffUpload.setOnClickListener(null);
        viewStaffUpload = null;
    }
}
