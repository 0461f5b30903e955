/*
 * Binds StudentClassroomActivity's view fields to views looked up by id in a source view. Clicks
 * on the quit, call-administrator and upload controls all go to the activity's single
 * onViewClicked. The three clickable views are also held in private fields so unbind can detach
 * their listeners. unbind clears every bound field on the target and may run only once.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.classroom.PandaViewPager;
import com.pelnonor.student.R;

public class StudentClassroomActivity_ViewBinding implements Unbinder {
  private StudentClassroomActivity target;

  private View viewTvQuitClassroom;

  private View viewBtnUpload;

  private View viewTvCallAdministrator;

  /**
   * Each lookup throws if its id is absent from source, and a typed lookup also throws if the view
   * is not of the requested class, so a mismatched layout fails here during construction.
   */
  public StudentClassroomActivity_ViewBinding(final StudentClassroomActivity target, View source) {
    this.target = target;

    View view;
    // All three listeners pass the clicked view to the same onViewClicked, so that view's id is
    // what separates quit, call and upload.
    view = Utils.findRequiredView(source, R.id.tv_quit_classroom, "field 'tvQuitClassroom' and method 'onViewClicked'");
    target.tvQuitClassroom = Utils.castView(view, R.id.tv_quit_classroom, "field 'tvQuitClassroom'", TextView.class);
    viewTvQuitClassroom = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The class timer is bound as a Chronometer; a layout giving this id to a plain TextView would
    // fail the type check.
    target.tvHavingClass = Utils.findRequiredViewAsType(source, R.id.tv_having_class, "field 'tvHavingClass'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.tv_call_administrator, "field 'tvCallAdministrator' and method 'onViewClicked'");
    target.tvCallAdministrator = Utils.castView(view, R.id.tv_call_administrator, "field 'tvCallAdministrator'", TextView.class);
    viewTvCallAdministrator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rdGroup = Utils.findRequiredViewAsType(source, R.id.rd_group, "field 'rdGroup'", LinearLayout.class);
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraContainer'", FrameLayout.class);
    // The staff pager is looked up as the library's PandaViewPager type, so the layout element has
    // to be that class or a subclass of it.
    target.staffViewPager = Utils.findRequiredViewAsType(source, R.id.staff_viewer, "field 'staffViewPager'", PandaViewPager.class);
    target.tvHavingClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_having_class_title, "field 'tvHavingClassTitle'", TextView.class);
    target.textViewIndicatorCurrent = Utils.findRequiredViewAsType(source, R.id.textView_indicator_current, "field 'textViewIndicatorCurrent'", TextView.class);
    target.textViewIndicatorMiddle = Utils.findRequiredViewAsType(source, R.id.textView_indicator_middle, "field 'textViewIndicatorMiddle'", TextView.class);
    target.textViewIndicatorTotal = Utils.findRequiredViewAsType(source, R.id.textView_indicator_total, "field 'textViewIndicatorTotal'", TextView.class);
    target.rlIndicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'rlIndicator'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.button_upload, "field 'btnUpload'", Button.class);
    viewBtnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mTeacherNetWorkStatus = Utils.findRequiredViewAsType(source, R.id.id_teacher_network, "field 'mTeacherNetWorkStatus'", TextView.class);
    target.mStudentNetWorkStatus = Utils.findRequiredViewAsType(source, R.id.id_student_network, "field 'mStudentNetWorkStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentClassroomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the exception above instead of nulling the
    // fields twice.
    this.target = null;

    target.tvQuitClassroom = null;
    target.tvHavingClass = null;
    target.tvCallAdministrator = null;
    target.rdGroup = null;
    target.cameraContainer = null;
    target.staffViewPager = null;
    target.tvHavingClassTitle = null;
    target.textViewIndicatorCurrent = null;
    target.textViewIndicatorMiddle = null;
    target.textViewIndicatorTotal = null;
    target.rlIndicator = null;
    target.btnUpload = null;
    target.container = null;
    target.mTeacherNetWorkStatus = null;
    target.mStudentNetWorkStatus = null;

    // Listeners are removed through the held references because the target's matching fields were
    // already set to null just above.
    viewTvQuitClassroom.setOnClickListener(null);
    viewTvQuitClassroom = null;
    viewTvCallAdministrator.setOnClickListener(null);
    viewTvCallAdministrator = null;
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
  }
}
