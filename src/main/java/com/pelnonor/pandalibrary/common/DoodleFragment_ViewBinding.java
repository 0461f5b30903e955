/*
 * Looks up the fragment's three views by id, assigns them to its fields and clears them again on
 * unbind. If a view is missing from the layout or has the wrong type, the constructor throws.
 */
package com.pelnonor.pandalibrary.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleView;
import com.pelnonor.pandalibrary.zoomlibrary.ZoomLayout;

public class DoodleFragment_ViewBinding implements Unbinder {
  private DoodleFragment target;

  public DoodleFragment_ViewBinding(DoodleFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", ImageView.class);
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoom_layout, "field 'zoomLayout'", ZoomLayout.class);
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView.class);
  }

  @Override
  public void unbind() {
    DoodleFragment target = this.target;
    // The target is cleared before the fields are, so a second unbind throws instead of quietly
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.zoomLayout = null;
    target.doodleView = null;
  }
}
