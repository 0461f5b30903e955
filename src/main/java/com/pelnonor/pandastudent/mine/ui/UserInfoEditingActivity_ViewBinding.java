/*
 * Binds the user info editing screen's views to fields of the activity and routes clicks on three
 * of them to its onClick. The constructor looks up each view by id in the given root and stores it
 * on the target. It keeps the clickable views so unbind can later detach their listeners and clear
 * every field it set.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnonor.pandastudent.R;
import com.pelnonor.uploadstaff2.widget.ClearEditText;

public class UserInfoEditingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UserInfoEditingActivity target;

    /**
     * Held only so unbind can remove the click listeners attached in the constructor.
     */
    private View confirmView;
    private View avatarLayoutView;
    private View nickNameView;

    public UserInfoEditingActivity_ViewBinding(final UserInfoEditingActivity target, View source) {
        this.target = target;

        View view;
        target.vsEditingInfo = Utils.findRequiredViewAsType(source, R.id.vs_editing_info, "field 'vsEditingInfo'", ViewSwitcher.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvName'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivAvatar'", RoundedImageView.class);
        // Looked up as a plain View first because the same view is both stored as tvConfirm and
        // given a click listener; the description string appears in the exception the lookup
        // raises when the id is absent.
        view = Utils.findRequiredView(source, R.id.tv_upload_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_upload_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etName'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.ll_avatar_layout, "method 'onClick'");
        avatarLayoutView = view;
        // Each debouncing listener forwards the clicked View, so the single onClick receives the
        // avatar row, the nickname row or the confirm button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoEditingActivity target = this.target;
        // Clearing target first makes any repeat call fail here instead of touching the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vsEditingInfo = null;
        target.tvTitle = null;
        target.tvName = null;
        target.ivAvatar = null;
        target.tvConfirm = null;
        target.etName = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
    }
}
