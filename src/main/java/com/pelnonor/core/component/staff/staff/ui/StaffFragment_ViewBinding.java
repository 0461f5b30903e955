/*
 * Binds StaffFragment's views for ButterKnife.bind: it looks up the zoom layout and doodle view in
 * the inflated root and assigns them to the fragment's fields. unbind clears those fields and its
 * own target, so a second unbind throws.
 */
package com.pelnonor.core.component.staff.staff.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.core.R;
import com.pelnonor.core.component.staff.doodle.doodleview.DoodleView;
import com.pelnonor.core.component.staff.staff.widget.zoomview.ZoomLayout;

public class StaffFragment_ViewBinding implements Unbinder {
  private StaffFragment target;

  /**
   * findRequiredViewAsType throws if either id is missing from the layout or has another type.
   */
  public StaffFragment_ViewBinding(StaffFragment target, View source) {
    this.target = target;

    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoom_layout, "field 'zoomLayout'", ZoomLayout.class);
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView.class);
  }

  @Override
  public void unbind() {
    StaffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomLayout = null;
    target.doodleView = null;
  }
}
