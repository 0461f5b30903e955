/*
 * Connects the settings layout to SystemSettingsActivity. The constructor looks up the required
 * views, fills the activity's three view fields and puts a click listener on six rows, each
 * forwarding to the activity's onClick. The clickable views are also kept here, so unbind can
 * detach their listeners and then release them along with the activity's fields. Each binding can
 * be unbound once; a second unbind fails.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class SystemSettingsActivity_ViewBinding implements Unbinder {
  private SystemSettingsActivity target;

  private View flavorView;

  private View logView;

  private View cacheView;

  private View loginOutView;

  private View versionView;

  private View privacyPolicyView;

  /**
   * findRequiredView throws if an id is absent from source, and the description string names the
   * field or method in that error.
   */
  public SystemSettingsActivity_ViewBinding(final SystemSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.settings_versiontext, "field 'tvVersion'", TextView.class);
    // settings_flavor is both the flavorLL field and a click target, so it is found once, cast to
    // LinearLayout and then given a listener.
    view = Utils.findRequiredView(source, R.id.settings_flavor, "field 'flavorLL' and method 'onClick'");
    target.flavorLL = Utils.castView(view, R.id.settings_flavor, "field 'flavorLL'", LinearLayout.class);
    flavorView = view;
    // The debouncing listener drops a click while an earlier click's reset is still pending on the
    // main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_log, "method 'onClick'");
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_cache, "method 'onClick'");
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_login_out, "method 'onClick'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_version, "method 'onClick'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemSettingsActivity target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.tvVersion = null;
    target.flavorLL = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point at the activity.
    flavorView.setOnClickListener(null);
    flavorView = null;
    logView.setOnClickListener(null);
    logView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
