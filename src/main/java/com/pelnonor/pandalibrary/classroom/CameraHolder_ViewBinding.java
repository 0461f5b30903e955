package com.pelnonor.pandalibrary.classroom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

/**
 * Holds the target and the clickable view, so unbind can clear the fields and remove the listener
 * later.
 */
public class CameraHolder_ViewBinding implements Unbinder {
    private CameraHolder target;

    private View switchCameraView;

    /**
     * Looks up four required views in source and assigns them to the holder's fields.
     * ButterKnife's Utils throws if an id is missing or has the wrong type. Clicks on the
     * switch-camera view go to the holder's onViewClick through a listener that debounces repeated
     * taps.
     */
    public CameraHolder_ViewBinding(final CameraHolder target, View source) {
        this.target = target;

        View view;
        target.exitFullScreen = Utils.findRequiredViewAsType(source, R.id.exit_fullscreen, "field 'exitFullScreen'", ImageView.class);
        target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraContainer'", FrameLayout
                .class);
        target.cameraEmptyTips = Utils.findRequiredViewAsType(source, R.id.empty_camera_tips, "field 'cameraEmptyTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switch_camera, "field 'cameraSwitch' and method 'onViewClick'");
        target.cameraSwitch = Utils.castView(view, R.id.switch_camera, "field 'cameraSwitch'", ImageView.class);
        // The view is kept here so that unbind can take off the listener set below.
        switchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exitFullScreen = null;
        target.cameraContainer = null;
        target.cameraEmptyTips = null;
        target.cameraSwitch = null;

        // Removing the listener drops the anonymous class's reference to the holder.
        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
    }
}
