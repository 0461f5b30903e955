/*
 * Binds the guide pager, skip text and enter button onto a StudentGuideActivity and sends clicks
 * on both buttons to its onViewClicked. It keeps the two clicked views so that unbind can remove
 * their listeners. Unbind nulls the target reference first, so a second call throws, then clears
 * the fields and releases the views.
 */
package com.pelnonor.pandastudent.index.ui;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.student.R;

public class StudentGuideActivity_ViewBinding implements Unbinder {
  private StudentGuideActivity target;

  /**
   * Kept only so unbind can remove the listener installed in the constructor.
   */
  private View guideSkipView;

  private View guideEnterView;

  public StudentGuideActivity_ViewBinding(final StudentGuideActivity target, View source) {
    this.target = target;

    View view;
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    // The raw view is looked up first, then cast, because the same view is also stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_guide_skip, "field 'tvGuideSkip' and method 'onViewClicked'");
    target.tvGuideSkip = Utils.castView(view, R.id.tv_guide_skip, "field 'tvGuideSkip'", TextView.class);
    guideSkipView = view;
    // ButterKnife's DebouncingOnClickListener sits in front of the activity's own one-second click
    // check and forwards each click through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The enter button follows the same pattern as the skip text and goes to the same handler,
    // which tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_guide_enter, "field 'btnGuideEnter' and method 'onViewClicked'");
    target.btnGuideEnter = Utils.castView(view, R.id.btn_guide_enter, "field 'btnGuideEnter'", TextView.class);
    guideEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StudentGuideActivity target = this.target;
    // Fails fast on a repeated unbind, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.tvGuideSkip = null;
    target.btnGuideEnter = null;

    // Removing the listeners drops the anonymous classes that capture target, and then the saved
    // views are released.
    guideSkipView.setOnClickListener(null);
    guideSkipView = null;
    guideEnterView.setOnClickListener(null);
    guideEnterView = null;
  }
}
