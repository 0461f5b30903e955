/*
 * Connects the iv_share view of a PracticeRecordActivity to its shareClick method through a
 * debouncing click listener, and undoes that link on unbind.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

/**
 * 课程记录
 */
public class PracticeRecordActivity_ViewBinding implements Unbinder {
  private PracticeRecordActivity target;

  private View viewShare;

  public PracticeRecordActivity_ViewBinding(final PracticeRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'shareClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first clears target; the listener is then removed so the
    // view no longer calls into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
