/*
 * Wires CameraHolder's annotated fields to views found by id in the inflated layout. Construction
 * fails if any required view is missing or of the wrong type. Clicks on the switch-camera button
 * are forwarded to onViewClick through a debouncing listener. unbind clears every bound field and
 * detaches that listener; a second call throws IllegalStateException.
 */
package com.pelnonor.core.component.avchannel.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.core.R;

public class CameraHolder_ViewBinding implements Unbinder {
  private CameraHolder target;

  public CameraHolder_ViewBinding(final CameraHolder target, View source) {
    this.target = target;

    target.exitFullScreen = Utils.findRequiredViewAsType(source, R.id.exit_fullscreen, "field 'exitFullScreen'", ImageView.class);
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraContainer'", FrameLayout.class);
    target.cameraEmptyTips = Utils.findRequiredViewAsType(source, R.id.empty_camera_tips, "field 'cameraEmptyTips'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.switch_camera, "field 'cameraSwitch' and method 'onViewClick'");
    target.cameraSwitch = Utils.castView(view, R.id.switch_camera, "field 'cameraSwitch'", ImageView.class);
    // Kept separately so unbind can still detach the listener after the target's fields are
    // nulled.
    switchCameraView = view;
    // The debouncing listener drops rapid repeat taps, so one burst sends one switch request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'ivOverlay'", ImageView.class);
    target.ivUserTag = Utils.findRequiredViewAsType(source, R.id.iv_user_tag, "field 'ivUserTag'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraHolder target = this.target;
    // A cleared target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exitFullScreen = null;
    target.cameraContainer = null;
    target.cameraEmptyTips = null;
    target.cameraSwitch = null;
    target.ivOverlay = null;
    target.ivUserTag = null;

    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
  }

  private View switchCameraView;
}
