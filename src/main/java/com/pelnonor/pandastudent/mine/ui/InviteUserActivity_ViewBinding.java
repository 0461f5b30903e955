/*
 * Butter Knife binding that attaches InviteUserActivity.openInviteDetail to the tv_invite_detail
 * view, and detaches it on unbind.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class InviteUserActivity_ViewBinding implements Unbinder {
    private InviteUserActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View clickView;

    public InviteUserActivity_ViewBinding(final InviteUserActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_invite_detail, "method 'openInviteDetail'");
        clickView = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before it calls
        // openInviteDetail.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openInviteDetail();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // class.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
