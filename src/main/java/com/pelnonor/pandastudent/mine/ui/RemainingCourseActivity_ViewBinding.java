/*
 * Finds six required views by id in the given root and stores them in RemainingCourseActivity's
 * fields, failing at construction if any id is missing or has the wrong type. unbind nulls those
 * fields again and throws IllegalStateException if called twice. No listeners are attached here,
 * since the activity sets its own refresh, load-more and retry listeners in initView.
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

public class RemainingCourseActivity_ViewBinding implements Unbinder {
  private RemainingCourseActivity target;

  public RemainingCourseActivity_ViewBinding(RemainingCourseActivity target, View source) {
    this.target = target;

    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    target.tvRemainingCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_remaining_course_title, "field 'tvRemainingCourseTitle'", TextView.class);
    target.tvRemainingCourse = Utils.findRequiredViewAsType(source, R.id.tv_remaining_course, "field 'tvRemainingCourse'", TextView.class);
    target.recyclerviewRemainCourseList = Utils.findRequiredViewAsType(source, R.id.recyclerview_remain_course_list, "field 'recyclerviewRemainCourseList'", RecyclerView.class);
    // The activity's setRefreshFinished checks this field for null, because unbind below sets it
    // back to null.
    target.swipeRereshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRereshLayout, "field 'swipeRereshLayout'", JRefreshLayout.class);
    target.primaryRelativeLayout = Utils.findRequiredViewAsType(source, R.id.id_primary_relative_layout, "field 'primaryRelativeLayout'", PrimaryRelativeLayout.class);
  }

  @Override
  public void unbind() {
    RemainingCourseActivity target = this.target;
    // Null marks an earlier unbind; the field is cleared before the views, so a repeat call is
    // caught at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.tvRemainingCourseTitle = null;
    target.tvRemainingCourse = null;
    target.recyclerviewRemainCourseList = null;
    target.swipeRereshLayout = null;
    target.primaryRelativeLayout = null;
  }
}
