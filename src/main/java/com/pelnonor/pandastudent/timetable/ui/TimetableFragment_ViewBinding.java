/*
 * ButterKnife binding for TimetableFragment that finds the class list, refresh layout, user name,
 * avatar, primary layout and message counter in the source view, throwing if any is missing. Three
 * views, the call service image and the message and feedback service texts, get debouncing
 * listeners that all call viewClick, which must tell them apart by view id. unbind nulls every
 * bound field, removes the three listeners, and may run only once.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;

import gorden.refresh.JRefreshLayout;

public class TimetableFragment_ViewBinding implements Unbinder {
  private TimetableFragment target;

  private View callServiceView;

  private View msgServiceView;

  private View feedbackServiceView;

  public TimetableFragment_ViewBinding(final TimetableFragment target, View source) {
    this.target = target;

    target.recyclerViewClassList = Utils.findRequiredViewAsType(source, R.id.recyclerview_class_list, "field 'recyclerViewClassList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRereshLayout, "field 'swipeRefreshLayout'", JRefreshLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // This view is both a field and a click target, so it is fetched once as a plain View, then
    // cast for the field, and the plain reference is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.iv_call_service, "field 'ivCallService' and method 'viewClick'");
    target.ivCallService = Utils.castView(view, R.id.iv_call_service, "field 'ivCallService'", ImageView.class);
    callServiceView = view;
    // ButterKnife's debouncing listener lets one click through per frame across all bound views,
    // so a quick double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.primaryLayout = Utils.findRequiredViewAsType(source, R.id.id_primary_relative_layout, "field 'primaryLayout'", PrimaryRelativeLayout.class);
    target.tvMsgCounter = Utils.findRequiredViewAsType(source, R.id.tv_msg_counter, "field 'tvMsgCounter'", TextView.class);
    // These two are only click targets, so no fragment field is set and just the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_msg_service, "method 'viewClick'");
    msgServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback_service, "method 'viewClick'");
    feedbackServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimetableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewClassList = null;
    target.swipeRefreshLayout = null;
    target.tvUserName = null;
    target.ivCallService = null;
    target.ivAvatar = null;
    target.primaryLayout = null;
    target.tvMsgCounter = null;

    // Listeners are removed through the held views because the fragment's own fields were nulled
    // just above.
    callServiceView.setOnClickListener(null);
    callServiceView = null;
    msgServiceView.setOnClickListener(null);
    msgServiceView = null;
    feedbackServiceView.setOnClickListener(null);
    feedbackServiceView = null;
  }
}
