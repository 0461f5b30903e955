/*
 * Wires ToolbarActivity's optional views once its layout is set. The two state overlays are looked
 * up into the activity's fields, and listeners on iv_back and tv_staff_error call the activity's
 * click methods. unbind undoes exactly this by clearing the fields and the listeners, and it may
 * run only once.
 */
package com.pelnonor.uploadstaff2.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;

/**
 * Binds the optional state overlays and the toolbar back button of ToolbarActivity. The
 * screens' bindings extend it and call unbind last.
 */
public class ToolbarActivity_ViewBinding implements Unbinder {
    private ToolbarActivity target;

    private View backView;
    private View errorClickView;

    public ToolbarActivity_ViewBinding(final ToolbarActivity target, View source) {
        this.target = target;

        // findOptionalViewAsType leaves the field null when the layout has no such id, which is
        // why setStateViews checks both fields for null.
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.tv_staff_empty, "field 'emptyView'", View.class);
        target.errorView = Utils.findOptionalViewAsType(source, R.id.tv_staff_error, "field 'errorView'", View.class);

        View view = source.findViewById(R.id.iv_back);
        if (view != null) {
            // Kept only when the view was found, so unbind knows which listener it has to clear.
            backView = view;
            // Butterknife's debouncing listener drops rapid repeat taps, so a double tap does not
            // run onBackPressed twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onToolbarBackClicked();
                }
            });
        }
        // This is the same view as errorView; its tap hides the overlays and reloads through
        // onErrorViewClicked.
        view = source.findViewById(R.id.tv_staff_error);
        if (view != null) {
            errorClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onErrorViewClicked();
                }
            });
        }
    }

    @Override
    public void unbind() {
        ToolbarActivity target = this.target;
        // target is cleared first, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.errorView = null;

        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }
        if (errorClickView != null) {
            errorClickView.setOnClickListener(null);
            errorClickView = null;
        }
    }
}
