/*
 * Binds MainActivity's navigation bar and frame layout from the given root view through
 * ButterKnife's required-view lookups, which throw if an id is missing or has the wrong type.
 * Unbind clears both fields.
 */
package com.pelnonor.pandastudent.index.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wakehao.bar.BottomNavigationBar;
import com.pelnonor.student.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationBar.class);
    target.main_frame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'main_frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.main_frame = null;
  }
}
