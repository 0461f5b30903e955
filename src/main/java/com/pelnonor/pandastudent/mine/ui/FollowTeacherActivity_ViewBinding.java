/*
 * Butter Knife binding for FollowTeacherActivity. It fills the title, list, refresh layout and
 * state layout fields from the source view by id, and sets them back to null when unbind is
 * called.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;

import gorden.refresh.JRefreshLayout;

public class FollowTeacherActivity_ViewBinding implements Unbinder {
    private FollowTeacherActivity target;

    public FollowTeacherActivity_ViewBinding(FollowTeacherActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type. The quoted field
        // name appears in that error.
        target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
        target.rvFollow = Utils.findRequiredViewAsType(source, R.id.rv_follow_list, "field 'rvFollow'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", JRefreshLayout.class);
        target.primaryRelativeLayout = Utils.findRequiredViewAsType(source, R.id.id_primary_relative_layout, "field 'primaryRelativeLayout'", PrimaryRelativeLayout.class);
    }

    @Override
    public void unbind() {
        FollowTeacherActivity target = this.target;
        // Guards against a second unbind, which would otherwise clear the fields of an activity
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later unbind call hits the guard above.
        this.target = null;

        target.tvNavigationText = null;
        target.rvFollow = null;
        target.refreshLayout = null;
        target.primaryRelativeLayout = null;
    }
}
