/*
 * Wires the four views of CommentTeacherActivity from the inflated layout into the activity's
 * annotated fields, and nulls them again on unbind. Each lookup throws if the view id is missing
 * or the view has the wrong type, and the message names the field.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.common.widget.RatingBar;
import com.pelnonor.student.R;

public class CommentTeacherActivity_ViewBinding implements Unbinder {
  private CommentTeacherActivity target;

  public CommentTeacherActivity_ViewBinding(CommentTeacherActivity target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar_teacher, "field 'ratingBar'", RatingBar.class);
    target.editEvaluationContent = Utils.findRequiredViewAsType(source, R.id.edit_evaluation_content, "field 'editEvaluationContent'", EditText.class);
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentTeacherActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one. The local
    // copy lets the fields still be nulled after this.target is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.editEvaluationContent = null;
    target.buttonConfirm = null;
    target.tvNavigationText = null;
  }
}
