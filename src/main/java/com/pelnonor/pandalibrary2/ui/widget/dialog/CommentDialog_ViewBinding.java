/*
 * Fills CommentDialog's five view fields from a root view and routes taps on the close icon to
 * closeDialog. ButterKnife.bind(dialog, view) locates this class by name and uses the two-argument
 * constructor. unbind reverses every assignment and may run only once.
 */
package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class CommentDialog_ViewBinding implements Unbinder {
    private CommentDialog target;

    private View viewIvClose;

    public CommentDialog_ViewBinding(CommentDialog target) {
        // Uses the dialog window's decor view as root, so the content view has to be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public CommentDialog_ViewBinding(final CommentDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or has another view type, and the
        // message names the field.
        target.rbParent = Utils.findRequiredViewAsType(source, R.id.rb_parent, "field 'rbParent'", RadioButton.class);
        target.rbAdmin = Utils.findRequiredViewAsType(source, R.id.rb_admin, "field 'rbAdmin'", RadioButton.class);
        target.rgComment = Utils.findRequiredViewAsType(source, R.id.rg_comment, "field 'rgComment'", RadioGroup.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.ivCommentHint = Utils.findRequiredViewAsType(source, R.id.iv_comment_hint, "field 'ivCommentHint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
        // The close view is kept so that unbind can detach its listener.
        viewIvClose = view;
        // The debouncing listener drops rapid repeat taps, so a burst of clicks reaches
        // closeDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    @Override
    public void unbind() {
        CommentDialog target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbParent = null;
        target.rbAdmin = null;
        target.rgComment = null;
        target.tvComment = null;
        target.ivCommentHint = null;

        // Clearing the listener stops the close view from keeping a reference to the dialog.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
