/*
 * Binds CommentDialog's fields to views by id and wires the close image to closeDialog; unbind
 * clears all of it. findRequiredView and findRequiredViewAsType throw if a view is missing or has
 * the wrong type, using the given description in the message.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  private View ivCloseView;

  public CommentDialog_ViewBinding(CommentDialog target) {
    // The one-argument form searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommentDialog_ViewBinding(final CommentDialog target, View source) {
    this.target = target;

    View view;
    target.rbParent = Utils.findRequiredViewAsType(source, R.id.rb_parent, "field 'rbParent'", RadioButton.class);
    target.rbAdmin = Utils.findRequiredViewAsType(source, R.id.rb_admin, "field 'rbAdmin'", RadioButton.class);
    target.rgComment = Utils.findRequiredViewAsType(source, R.id.rg_comment, "field 'rgComment'", RadioGroup.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
    ivCloseView = view;
    // A DebouncingOnClickListener filters rapid repeat clicks before calling closeDialog on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    CommentDialog target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbParent = null;
    target.rbAdmin = null;
    target.rgComment = null;
    target.tvComment = null;

    // Clearing the listener drops the click handler's reference to the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
