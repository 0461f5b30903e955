/*
 * Binds SplashActivity's three view fields to the views with ids ttv_ad, iv_splash and tv_skip
 * inside a source view, failing if any is missing or of another type. unbind sets them back to
 * null.
 */
package com.pelnonor.pandastudent.index.ui;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvVideoView = Utils.findRequiredViewAsType(source, R.id.ttv_ad, "field 'tvVideoView'", TextureView.class);
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoView = null;
    target.ivSplash = null;
    target.tvSkip = null;
  }
}
