/*
 * Binds MusicViewActivity's title text, PhotoView, navigation text and action bar layout to its
 * fields, and clears them in unbind. Each lookup fails at once if the id is missing or has another
 * type. No listeners are attached, and a second unbind throws.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelnonor.student.R;

public class MusicViewActivity_ViewBinding implements Unbinder {
  private MusicViewActivity target;

  public MusicViewActivity_ViewBinding(MusicViewActivity target, View source) {
    this.target = target;

    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    target.photoViewMusic = Utils.findRequiredViewAsType(source, R.id.photo_view_music, "field 'photoViewMusic'", PhotoView.class);
    target.tvNavigation = Utils.findRequiredViewAsType(source, R.id.tv_navigation, "field 'tvNavigation'", TextView.class);
    target.rlCommonActionBar = Utils.findRequiredViewAsType(source, R.id.rl_common_action_bar, "field 'rlCommonActionBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    MusicViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.photoViewMusic = null;
    target.tvNavigation = null;
    target.rlCommonActionBar = null;
  }
}
