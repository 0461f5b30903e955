/*
 * ButterKnife binding for ClassGuideActivity: the constructor finds the camera container and
 * confirm button in the source view, throwing if either is missing, and routes confirm clicks to
 * confirmClick through a debouncing listener. unbind clears the field and the listener and may run
 * only once.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class ClassGuideActivity_ViewBinding implements Unbinder {
  private ClassGuideActivity target;

  private View confirmButton;

  public ClassGuideActivity_ViewBinding(final ClassGuideActivity target, View source) {
    this.target = target;

    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraLayout'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirmClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassGuideActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraLayout = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
