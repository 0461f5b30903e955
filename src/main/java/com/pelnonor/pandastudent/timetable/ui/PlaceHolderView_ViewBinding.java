/*
 * Connects PlaceHolderView's annotated fields to views in its inflated layout and wires the action
 * button to onViewClicked through a debouncing listener; unbind reverses this, once.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.student.R;

public class PlaceHolderView_ViewBinding implements Unbinder {
  private PlaceHolderView target;

  private View viewPlaceHolderAction;

  /**
   * Utils.findRequiredView throws if an id is missing, so a layout lacking any of the four ids
   * fails at bind time rather than on later use.
   */
  public PlaceHolderView_ViewBinding(final PlaceHolderView target, View source) {
    this.target = target;

    View view;
    target.placeHolderIcon = Utils.findRequiredViewAsType(source, R.id.placeholder_icon, "field 'placeHolderIcon'", ImageView.class);
    target.placeHolderTitle1 = Utils.findRequiredViewAsType(source, R.id.placeholder_title1, "field 'placeHolderTitle1'", TextView.class);
    target.placeHolderTitle2 = Utils.findRequiredViewAsType(source, R.id.placeholder_title2, "field 'placeHolderTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.placeholder_action_btn, "field 'placeHolderAction' and method 'onViewClicked'");
    target.placeHolderAction = Utils.castView(view, R.id.placeholder_action_btn, "field 'placeHolderAction'", TextView.class);
    // The button is also kept here so unbind can still remove its listener after the target field
    // is cleared.
    viewPlaceHolderAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlaceHolderView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolderIcon = null;
    target.placeHolderTitle1 = null;
    target.placeHolderTitle2 = null;
    target.placeHolderAction = null;

    viewPlaceHolderAction.setOnClickListener(null);
    viewPlaceHolderAction = null;
  }
}
