/*
 * Connects the activity's annotated fields and click handlers to views of the inflated layout. The
 * constructor looks up each id in source and casts it to the field's type, throwing if a view is
 * missing or of the wrong type. The two follow controls also get debounced click listeners that
 * call followMe and cancelFollow. unbind may succeed only once: it nulls every bound field on the
 * activity and detaches both listeners, and a second call throws IllegalStateException.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.widget.PerformInClassView;
import com.pelnonor.pandastudent.practicerecord.widget.ScoreEvaluateView;
import com.pelnonor.pandastudent.practicerecord.widget.TeacherEvaluateView;

public class PracticeRecordContentActivity_ViewBinding implements Unbinder {
  private PracticeRecordContentActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view after the activity's field is
   * cleared.
   */
  private View viewFollowCancel;

  private View viewFollow;

  public PracticeRecordContentActivity_ViewBinding(final PracticeRecordContentActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the view is missing or
    // has another type.
    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    target.btnCommentTeacher = Utils.findRequiredViewAsType(source, R.id.button_comment_teacher, "field 'btnCommentTeacher'", Button.class);
    target.viewStubTeacherComment = Utils.findRequiredViewAsType(source, R.id.viewStub_teacher_comment, "field 'viewStubTeacherComment'", ViewStub.class);
    target.viewStubTeacherCommentNew = Utils.findRequiredViewAsType(source, R.id.viewStub_teacher_comment_new, "field 'viewStubTeacherCommentNew'", ViewStub.class);
    target.ivTeacherImage = Utils.findRequiredViewAsType(source, R.id.iv_teacher_image, "field 'ivTeacherImage'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherCollege = Utils.findRequiredViewAsType(source, R.id.tv_teacher_college, "field 'tvTeacherCollege'", TextView.class);
    // Found as a plain View first so the same view can be cast into the field and also receive a
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_follow_cancel, "field 'tvFollowCancel' and method 'cancelFollow'");
    target.tvFollowCancel = Utils.castView(view, R.id.tv_follow_cancel, "field 'tvFollowCancel'", TextView.class);
    viewFollowCancel = view;
    // The debouncing listener ignores back-to-back clicks, so a quick double tap sends one
    // unfollow request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'followMe'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewFollow = view;
    // Same debounced wiring as above, calling followMe for the follow control.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followMe();
      }
    });
    target.performView = Utils.findRequiredViewAsType(source, R.id.view_perform, "field 'performView'", PerformInClassView.class);
    target.teacherEvaluateView = Utils.findRequiredViewAsType(source, R.id.view_teacher_evaluate, "field 'teacherEvaluateView'", TeacherEvaluateView.class);
    target.scoreEvaluateView = Utils.findRequiredViewAsType(source, R.id.view_score, "field 'scoreEvaluateView'", ScoreEvaluateView.class);
  }

  @Override
  public void unbind() {
    PracticeRecordContentActivity target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.btnCommentTeacher = null;
    target.viewStubTeacherComment = null;
    target.viewStubTeacherCommentNew = null;
    target.ivTeacherImage = null;
    target.tvTeacherName = null;
    target.tvTeacherCollege = null;
    target.tvFollowCancel = null;
    target.tvFollow = null;
    target.performView = null;
    target.teacherEvaluateView = null;
    target.scoreEvaluateView = null;

    // Listeners are removed through the saved views because the activity's fields were nulled just
    // above.
    viewFollowCancel.setOnClickListener(null);
    viewFollowCancel = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
  }
}
