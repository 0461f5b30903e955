/*
 * Binds TimerLayout's two view fields by id and clears them on unbind. The one-argument
 * constructor looks the views up inside the target itself.
 */
package com.pelnonor.pandalibrary2.ui.widget;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class TimerLayout_ViewBinding implements Unbinder {
  private TimerLayout target;

  public TimerLayout_ViewBinding(TimerLayout target) {
    this(target, target);
  }

  public TimerLayout_ViewBinding(TimerLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails at construction.
    target.classTimer = Utils.findRequiredViewAsType(source, R.id.tv_having_class, "field 'classTimer'", Chronometer.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.tv_having_class_title, "field 'classTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TimerLayout target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTimer = null;
    target.classTitle = null;
  }
}
