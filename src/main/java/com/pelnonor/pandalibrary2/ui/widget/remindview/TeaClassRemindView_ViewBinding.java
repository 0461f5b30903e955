/*
 * ButterKnife binding that fills TeaClassRemindView's recycler view field from the inflated layout
 * and clears that field again on unbind.
 */
package com.pelnonor.pandalibrary2.ui.widget.remindview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class TeaClassRemindView_ViewBinding implements Unbinder {
    private TeaClassRemindView target;

    public TeaClassRemindView_ViewBinding(TeaClassRemindView target) {
        // The view itself serves as the root that is searched for the child view.
        this(target, target);
    }

    public TeaClassRemindView_ViewBinding(TeaClassRemindView target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.rvRemindView = Utils.findRequiredViewAsType(source, R.id.rv_remind_view, "field \'rvRemindView\'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TeaClassRemindView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the exception above.
        this.target = null;

        target.rvRemindView = null;
    }
}
