/*
 * Binds MainActivity's tv_device view to its tvDevice field when the constructor runs, and clears
 * the binding once in unbind.
 */
package com.pelnonor.pandastudent.index.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.common.widget.TopRemindView;
import com.pelnonor.pandastudent.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity activity;

    public MainActivity_ViewBinding(MainActivity activity, View rootView) {
        this.activity = activity;
        // findRequiredViewAsType throws, naming field 'tvDevice', if the layout lacks tv_device or
        // it is not a TopRemindView.
        activity.tvDevice = Utils.findRequiredViewAsType(rootView, R.id.tv_device, "field 'tvDevice'", TopRemindView.class);
    }

    @Override
    public void unbind() {
        MainActivity activity = this.activity;
        // A second unbind throws, because the first one sets activity to null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.tvDevice = null;
    }
}
