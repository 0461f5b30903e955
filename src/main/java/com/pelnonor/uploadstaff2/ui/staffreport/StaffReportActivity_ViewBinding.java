/*
 * Binds StaffReportActivity's views by id into its fields and wires two click handlers through
 * debouncing listeners. The constructor first lets the toolbar base binding do its part, then
 * binds this screen's views. unbind clears the fields and listeners, then calls the base unbind
 * last. A second call to unbind throws.
 */
package com.pelnonor.uploadstaff2.ui.staffreport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity_ViewBinding;
import com.pelnonor.uploadstaff2.widget.StaffReportImageView;

public class StaffReportActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private StaffReportActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the activity has no field for the upload
     * button.
     */
    private View viewToolbarRight;
    private View viewUploadErrorAction;

    public StaffReportActivity_ViewBinding(final StaffReportActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout. The string names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvCorrect' and method 'cancelReportStaff'");
        target.tvCorrect = Utils.castView(view, R.id.tv_toolbar_right, "field 'tvCorrect'", TextView.class);
        viewToolbarRight = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so one double tap does not run
        // cancel or upload twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelReportStaff();
            }
        });
        target.ivStaff = Utils.findRequiredViewAsType(source, R.id.iv_staff, "field 'ivStaff'", StaffReportImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // This button is bound only for its click. The view is kept in viewUploadErrorAction
        // rather than in an activity field.
        view = Utils.findRequiredView(source, R.id.btn_upload_error_action, "method 'uploadOpernError'");
        viewUploadErrorAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadOpernError();
            }
        });
    }

    @Override
    public void unbind() {
        StaffReportActivity target = this.target;
        // Clearing target first makes a repeated unbind fail loudly instead of touching null
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCorrect = null;
        target.ivStaff = null;
        target.ivBack = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity, from views that may outlive it.
        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;
        viewUploadErrorAction.setOnClickListener(null);
        viewUploadErrorAction = null;

        // The base binding is cleared after this class's own views, the reverse of the order used
        // in the constructor.
        super.unbind();
    }
}
