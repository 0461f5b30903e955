/*
 * Binds OrderActivity's two annotated view fields from a root view and clears them again. The
 * constructor looks up each id and casts it, and fails with the quoted field name if the view is
 * missing or of the wrong type. unbind sets both fields to null and may run only once.
 */
package com.pelnonor.pandastudent.mine.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.student.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    target.recyclerviewClassOrderList = Utils.findRequiredViewAsType(source, R.id.recyclerview_class_order_list, "field 'recyclerviewClassOrderList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.recyclerviewClassOrderList = null;
  }
}
