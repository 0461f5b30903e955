/*
 * Wires a MineFragment to the views inside its root view. Each view is found by id, six of them
 * are stored in the fragment's fields, and nine get click listeners that all forward to the
 * fragment's single onClick, which must tell them apart by view id. All lookups happen in the
 * constructor, so a layout missing any of these ids fails at bind time rather than on first use.
 * The clickable views are held here rather than on the fragment, so unbind can detach their
 * listeners after clearing the fragment's fields.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that the bindings
   * were already cleared.
   */
  private MineFragment target;

  private View studentAvatarView;

  private View userInfoModifyView;

  private View remainingCourseView;

  private View orderView;

  private View orderPlanCourseView;

  private View feedbackView;

  private View aboutUsView;

  private View settingsView;

  private View followTeacherView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The avatar is both a stored field and a click source, so it is looked up once and then cast
    // instead of being looked up twice; the text names both uses for the error message if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.iv_student_avatar, "field 'ivStudentAvatar' and method 'onClick'");
    target.ivStudentAvatar = Utils.castView(view, R.id.iv_student_avatar, "field 'ivStudentAvatar'", ImageView.class);
    studentAvatarView = view;
    // Debounced listener: a click that arrives before the previous click's re-enable step has run
    // on the main thread is ignored, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views are stored only and get no listener, so a plain typed lookup is enough.
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvTotalPractice = Utils.findRequiredViewAsType(source, R.id.tv_total_practice, "field 'tvTotalPractice'", TextView.class);
    target.tvTotalHour = Utils.findRequiredViewAsType(source, R.id.tv_total_hour, "field 'tvTotalHour'", TextView.class);
    target.tvTotalRemain = Utils.findRequiredViewAsType(source, R.id.tv_total_remain, "field 'tvTotalRemain'", TextView.class);
    target.llBannerContainer = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'llBannerContainer'", ViewGroup.class);
    // Click-only view: the fragment keeps no field for it, so this binding holds the reference
    // itself for unbind.
    view = Utils.findRequiredView(source, R.id.tv_user_info_modify, "method 'onClick'");
    userInfoModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remaining_course, "method 'onClick'");
    remainingCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_plan_course, "method 'onClick'");
    orderPlanCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_tea, "method 'onClick'");
    followTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied out and the field is nulled before any clearing, so a repeated call
    // throws IllegalStateException at the check instead of clearing twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to views of a layout that may be
    // discarded.
    target.ivStudentAvatar = null;
    target.tvStudentName = null;
    target.tvTotalPractice = null;
    target.tvTotalHour = null;
    target.tvTotalRemain = null;
    target.llBannerContainer = null;

    // Each listener is removed before its reference is dropped, because the listener's anonymous
    // class holds the fragment as its target.
    studentAvatarView.setOnClickListener(null);
    studentAvatarView = null;
    userInfoModifyView.setOnClickListener(null);
    userInfoModifyView = null;
    remainingCourseView.setOnClickListener(null);
    remainingCourseView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    orderPlanCourseView.setOnClickListener(null);
    orderPlanCourseView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    followTeacherView.setOnClickListener(null);
    followTeacherView = null;
  }
}
