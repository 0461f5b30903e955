/*
 * Binds FeedbackActivity's views by ID into its fields and routes clicks on tv_right to
 * onClickSend. unbind undoes both and may be called only once.
 */
package com.pelnonor.pandastudent.feedback.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.feedback.ui.widget.FeedbackLabels;

public class FeedbackActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which also serves as the already-cleared marker.
   */
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View sendView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type.
    target.tvNavigation = Utils
        .findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigation'", TextView.class);
    // One lookup serves both the tvSend field and the click handler.
    View view = Utils
        .findRequiredView(source, R.id.tv_right, "field 'tvSend' and method 'onClickSend'");
    target.tvSend = Utils
        .castView(view, R.id.tv_right, "field 'tvSend'", TextView.class);
    sendView = view;
    // Drops repeat clicks that arrive before the previous click's debounce resets, so a fast
    // double tap calls onClickSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      target.onClickSend();
      }
    });
    target.feedbackLabels = Utils
        .findRequiredViewAsType(source, R.id.fbs_feedback, "field 'feedbackLabels'",FeedbackLabels.class);
    target.etContent = Utils
        .findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.recyclerViewPicList = Utils
        .findRequiredViewAsType(source, R.id.recyclerview_img, "field 'recyclerViewPicList'", RecyclerView.class);
    target.tvTelNumber = Utils
        .findRequiredViewAsType(source, R.id.tv_tel_number, "field 'tvTelNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.tvNavigation = null;
    target.tvSend = null;
    target.feedbackLabels = null;
    target.etContent = null;
    target.recyclerViewPicList = null;
    target.tvTelNumber = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
