/*
 * Binds PrivacyPolicyActivity to its layout. It stores three views in the activity's fields,
 * forwards checkbox changes to onSwitch, and forwards remove-account clicks to onClick. unbind
 * reverses this and throws if called a second time.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandastudent.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View pushMsgSwitchView;

  private View removeAccountView;

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    // The checkbox is both a field and a listener source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.cb_push_msg_switch, "field 'cbMsgSwitch' and method 'onSwitch'");
    target.cbMsgSwitch = Utils.castView(view, R.id.cb_push_msg_switch, "field 'cbMsgSwitch'", CheckBox.class);
    pushMsgSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitch(p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    // Only the listener needs this view, so the binding keeps the reference itself for unbind.
    view = Utils.findRequiredView(source, R.id.ll_remove_account, "method 'onClick'");
    removeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.cbMsgSwitch = null;
    target.tvProtocol = null;

    ((CompoundButton) pushMsgSwitchView).setOnCheckedChangeListener(null);
    pushMsgSwitchView = null;
    removeAccountView.setOnClickListener(null);
    removeAccountView = null;
  }
}
