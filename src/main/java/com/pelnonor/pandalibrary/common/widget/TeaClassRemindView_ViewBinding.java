/*
 * Sets tvToast from R.id.tv_toast, searching the view itself when only the target is given. unbind
 * nulls the field and throws if called a second time.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class TeaClassRemindView_ViewBinding implements Unbinder {
  private TeaClassRemindView target;

  public TeaClassRemindView_ViewBinding(TeaClassRemindView target) {
    this(target, target);
  }

  public TeaClassRemindView_ViewBinding(TeaClassRemindView target, View source) {
    this.target = target;

    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
  }

  @Override
  public void unbind() {
    TeaClassRemindView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToast = null;
  }
}
