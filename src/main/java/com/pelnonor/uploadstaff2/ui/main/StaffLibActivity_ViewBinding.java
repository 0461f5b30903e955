/*
 * Connects StaffLibActivity's view fields and click handlers to its layout. The constructor
 * assigns the search view, the book list and the toolbar-right view. It routes taps on the search
 * view to onSearchClicked and taps on the toolbar-right view to onLocalUploadClicked, both through
 * debouncing listeners. unbind clears the fields and listeners once and then calls the parent's
 * unbind.
 */
package com.pelnonor.uploadstaff2.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity_ViewBinding;

public class StaffLibActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    /**
     * Set to null by unbind, which makes a second unbind call throw.
     */
    private StaffLibActivity activity;
    private View searchClickView;
    private View uploadClickView;

    public StaffLibActivity_ViewBinding(final StaffLibActivity activity, View source) {
        super(activity, source);

        this.activity = activity;

        // findRequiredView throws if the id is not in source. The text names the field and method
        // so the error points to the binding that failed.
        View search = Utils.findRequiredView(source, R.id.tv_search, "field 'searchView' and method 'onSearchClicked'");
        activity.searchView = Utils.castView(search, R.id.tv_search, "field 'searchView'", TextView.class);
        searchClickView = search;
        search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSearchClicked();
            }
        });

        activity.rvStaffList = Utils.findRequiredViewAsType(source, R.id.rv_staff_list, "field 'rvStaffList'", RecyclerView.class);

        View upload = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvUpload' and method 'onLocalUploadClicked'");
        activity.tvUpload = Utils.castView(upload, R.id.tv_toolbar_right, "field 'tvUpload'", TextView.class);
        uploadClickView = upload;
        // ButterKnife's debouncing listener drops rapid repeat taps, so one burst does not start
        // several permission requests or pickers.
        upload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onLocalUploadClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Fields are cleared before the parent unbinds. Removing the listeners stops the views
        // from keeping the activity reachable.
        StaffLibActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity = null;
        target.searchView = null;
        target.rvStaffList = null;
        target.tvUpload = null;

        searchClickView.setOnClickListener(null);
        searchClickView = null;
        uploadClickView.setOnClickListener(null);
        uploadClickView = null;

        super.unbind();
    }
}
