/*
 * Binds FlutterMainActivity.tvDevice to the TopRemindView with id tv_device, failing if it is
 * missing or of another type. unbind clears the field and throws if called twice, because target
 * is nulled on the first call.
 */
package com.pelnonor.pandastudent.index.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.common.widget.TopRemindView;
import com.pelnonor.pandastudent.R;

public class FlutterMainActivity_ViewBinding implements Unbinder {
  private FlutterMainActivity target;

  public FlutterMainActivity_ViewBinding(FlutterMainActivity target, View source) {
    this.target = target;

    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TopRemindView.class);
  }

  @Override
  public void unbind() {
    FlutterMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevice = null;
  }
}
