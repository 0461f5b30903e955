/*
 * Fills StaffListActivity's list, cart widget and title fields from views found by id in the
 * source view after the toolbar's parent binding has run. unbind clears the fields again.
 */
package com.pelnonor.uploadstaff2.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity_ViewBinding;
import com.pelnonor.uploadstaff2.widget.StaffCartView;

public class StaffListActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private StaffListActivity activity;

  public StaffListActivity_ViewBinding(StaffListActivity target, View source) {
    super(target, source);
    this.activity = target;
    // ButterKnife throws if the id is absent or the view is not of the given type, and the quoted
    // text names the field in that error.
    target.rvStaffList = Utils.findRequiredViewAsType(source, R.id.rv_staff_list, "field 'rvStaffList'", RecyclerView.class);
    target.staffCartView = Utils.findRequiredViewAsType(source, R.id.view_staff_cart, "field 'staffCartView'", StaffCartView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffListActivity target = this.activity;
    // A second unbind reaches the else branch and throws.
    if (target != null) {
      this.activity = null;
      target.rvStaffList = null;
      target.staffCartView = null;
      target.tvTitle = null;
      // The parent's bindings are released only after this class's own fields are cleared.
      super.unbind();
    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
