package com.pelnonor.core.component.avchannel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.avchannel.channel.AVChannel;

/**
 * 课堂视频区域：上方是远端（老师）画面，下方是本地画面，各由一个 CameraHolder 管理。
 * Holders exist only between initCameraView and removeAllViews; calls outside that window do
 * nothing.
 */
public class VideoLayout extends FrameLayout {

    private CameraHolder localHolder;
    private CameraHolder remoteHolder;

    public VideoLayout(Context context) {
        super(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any previous holders. The local camera is bound at once; the remote holder waits
     * with its tip until bindRemoteCamera.
     */
    public void initCameraView(Activity activity, AVChannel channel) {
        Logger.t("VideoLayout").d("initCameraView");
        removeAllViews();

        remoteHolder = new CameraHolder(activity, null);
        remoteHolder.setCameraType(CameraHolder.CameraType.CAMERA_REMOTE);
        addHolder(remoteHolder, CameraHolder.CameraViewDisplayMode.kDisplayMiddle, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        SurfaceView localView = channel != null ? channel.getLocalSurfaceView() : null;
        localHolder = new CameraHolder(activity, localView);
        localHolder.setCameraType(CameraHolder.CameraType.CAMERA_LOCAL);
        localHolder.setStreamConnectStatus(localView != null);
        addHolder(localHolder, CameraHolder.CameraViewDisplayMode.kDisplaySmall, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void addHolder(CameraHolder holder, CameraHolder.CameraViewDisplayMode mode, int gravity) {
        addView(holder.getView());
        holder.setDisplayMode(mode);
        ((FrameLayout.LayoutParams) holder.getView().getLayoutParams()).gravity = gravity;
        holder.getView().requestLayout();
    }

    /**
     * Marks the local picture with its overlay, so it is told apart from the teacher's.
     */
    public void setLocalCameraOverlay() {
        if (localHolder != null) {
            localHolder.setLocalOverlay();
        }
    }

    /**
     * The remote user left: the remote picture is replaced by the waiting tip.
     */
    public void offlineRemoteCamera() {
        if (remoteHolder != null) {
            remoteHolder.offlineVideo();
        }
    }

    public void bindRemoteCamera(SurfaceView remoteView, boolean zOrderOnTop) {
        if (remoteHolder == null || remoteView == null) {
            return;
        }
        // The stream counts as connected before binding, so the bind shows the picture instead of
        // the waiting tip.
        remoteHolder.setStreamConnectStatus(true);
        remoteHolder.bindCamera(remoteView, zOrderOnTop);
        remoteHolder.openCameraView();
    }

    public void setLocalMuteAudio(boolean mute) {
        if (localHolder != null) {
            localHolder.muteAudio(mute);
        }
    }

    public void setRemoteMuteAudio(boolean mute) {
        if (remoteHolder != null) {
            remoteHolder.muteAudio(mute);
        }
    }

    /**
     * Shows or hides both pictures.
     */
    public void setMuteVideo(boolean mute) {
        if (localHolder != null) {
            localHolder.muteVideo(mute);
        }
        if (remoteHolder != null) {
            remoteHolder.muteVideo(mute);
        }
    }

    /**
     * Only the remote picture is shown.
     */
    public void setMuteLocalVideo() {
        if (localHolder != null) {
            localHolder.muteVideo(true);
        }
        if (remoteHolder != null) {
            remoteHolder.muteVideo(false);
        }
    }

    /**
     * Only the local picture is shown.
     */
    public void setMuteRemoteVideo() {
        if (remoteHolder != null) {
            remoteHolder.muteVideo(true);
        }
        if (localHolder != null) {
            localHolder.muteVideo(false);
        }
    }

    /**
     * Drops both holders with their views; initCameraView builds new ones.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        localHolder = null;
        remoteHolder = null;
    }
}
