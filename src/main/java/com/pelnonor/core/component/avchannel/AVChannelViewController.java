/*
 * Applies audio and video mode changes to a VideoLayout and an AVChannel, and records the
 * resulting audio, video-mode, pen and eraser flags in a StatusController that the getters read
 * back. initCameraView must run before bindRemoteCamera, setMuteAudio or any video-mode change
 * that mutes streams, because the channel is only assigned there. Join and leave reminders are
 * posted to the UI thread as toasts.
 */
package com.pelnonor.core.component.avchannel;

import android.app.Activity;
import android.view.View;

import com.pelnonor.core.R;
import com.pelnonor.core.component.avchannel.channel.AVChannel;
import com.pelnonor.core.component.avchannel.view.VideoLayout;
import com.pelnonor.core.util.ToastUtils;

/**
 * <p> 音视频的UI控制
 */
public class AVChannelViewController {

    /**
     * Null until initCameraView; callers that reach it earlier fail with a NullPointerException,
     * since the guards below check only videoLayout.
     */
    private AVChannel controller;
    private StatusController statusController;
    private VideoLayout videoLayout;

    public AVChannelViewController(VideoLayout videoLayout) {
        this.videoLayout = videoLayout;
        // The getters report this controller's stored state, not what the layout shows.
        statusController = new StatusController(false, true);
    }

    /**
     * Mode 1 unmutes and mode 0 mutes; any other byte changes nothing. With needSendMessage the
     * mute flag is sent through the static AVChannelComponent.sendAudioMessage, otherwise it is
     * applied to the remote audio view; the stored audio flag is updated either way.
     */
    public void updateAudioMode(byte audioMode, boolean needSendMessage) {
        switch (audioMode) {
            case 1:
                if (needSendMessage) {
                    AVChannelComponent.sendAudioMessage(false);
                } else {
                    videoLayout.setRemoteMuteAudio(false);
                }
                statusController.setAudio(true);
                break;
            case 0:
                if (needSendMessage) {
                    AVChannelComponent.sendAudioMessage(true);
                } else {
                    videoLayout.setRemoteMuteAudio(true);
                }
                statusController.setAudio(false);
                break;
        }
    }

    /**
     * isLeft picks the side to hide: onlyStudentVideo with isLeft true hides local video, with
     * false hides remote, and onlyTeacherVideo is the mirror. The mode is stored even when the
     * layout is null.
     */
    public void updateVideoMode(StatusController.VideoMode mode, boolean isLeft) {
        switch (mode) {
            case allVideo:
                applyVideoMute(false);
                break;
            case onlyStudentVideo:
                if (isLeft) {
                    hideLocalVideo();
                } else {
                    hideRemoteVideo();
                }
                break;
            case onlyTeacherVideo:
                if (isLeft) {
                    hideRemoteVideo();
                } else {
                    hideLocalVideo();
                }
                break;
        }
        statusController.setVideoMode(mode);
    }

    public void initCameraView(Activity activity, AVChannel controller, boolean needLocalVideo) {
        this.controller = controller;
        videoLayout.initCameraView(activity, controller);
        // The local overlay is added only when needLocalVideo is true; the remote camera is bound
        // later by bindRemoteCamera.
        if (needLocalVideo) {
            videoLayout.setLocalCameraOverlay();
        }
    }

    public void offlineRemoteCamera() {
        videoLayout.offlineRemoteCamera();
    }

    public void bindRemoteCamera() {
        videoLayout.bindRemoteCamera(controller.getRemoteSurfaceView(), false);
    }

    /**
     * Muting stores audio as false, so isAudioVisible reads the inverse of isMute.
     */
    public void setMuteAudio(boolean isMute) {
        if (videoLayout == null) {
            return;
        }

        statusController.setAudio(!isMute);
        videoLayout.setLocalMuteAudio(isMute);
        controller.muteLocalAudio(isMute);
    }

    public void setCameraVisibility(boolean isVisible) {
        if (videoLayout == null) {
            return;
        }

        // Hiding the camera marks pen and eraser as open, showing it marks both closed.
        videoLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        statusController.setPenOpen(!isVisible);
        statusController.setEraserOpen(!isVisible);
    }

    public StatusController.VideoMode getVideoMode() {
        return statusController.getVideoMode();
    }

    public boolean isPenOpened() {
        return statusController.isPenOpen();
    }

    public boolean isEraserOpened() {
        return statusController.isEraserOpen();
    }

    public boolean isAudioVisible() {
        return statusController.isAudio();
    }

    public void showUserLeaveRemind(Activity context, boolean isTeacherVisible) {
        // A visible teacher selects the student string, e.g. true gives user_leave_class_student.
        final int stringId = isTeacherVisible ? R.string.user_leave_class_student : R.string.user_leave_class_teacher;
        // runOnUiThread makes the toast run on the UI thread whichever thread calls this.
        context.runOnUiThread(() -> showLeaveRemindText(stringId));
    }

    private static void showLeaveRemindText(int stringId) {
        ToastUtils.showInfo(stringId);
    }

    public void showUserJoinRemind(Activity context, boolean isTeacherVisible) {
        final int stringId = isTeacherVisible ? R.string.user_join_class_student : R.string.user_join_class_teacher;
        context.runOnUiThread(() -> showJoinRemindText(stringId));
    }

    private static void showJoinRemindText(int stringId) {
        ToastUtils.showInfo(stringId);
    }

    /**
     * 设置全部视频的开关状态
     */
    private void applyVideoMute(boolean isMute) {
        if (videoLayout == null) {
            return;
        }

        videoLayout.setMuteVideo(isMute);
        // Layout, local stream and all remote streams change together; within this class it is
        // only called with false.
        controller.muteLocalVideo(isMute);
        controller.muteAllRemoteVideo(isMute);
    }

    /**
     * 关闭本地视频，开启远端视频
     */
    private void hideLocalVideo() {
        if (videoLayout == null) {
            return;
        }

        videoLayout.setMuteLocalVideo();
        // Remote video is unmuted here so that switching from the opposite one-sided mode restores
        // the side hidden before.
        controller.muteAllRemoteVideo(false);
        controller.muteLocalVideo(true);
    }

    /**
     * 隐藏远端视频，开启本地视频
     */
    private void hideRemoteVideo() {
        if (videoLayout == null) {
            return;
        }

        videoLayout.setMuteRemoteVideo();
        // Both streams are unmuted at the channel; only the layout hides the remote view.
        controller.muteAllRemoteVideo(false);
        controller.muteLocalVideo(false);
    }

    public void removeAllVideoView() {
        // Only the layout's child views are removed; the channel and stored status are left as
        // they are.
        videoLayout.removeAllViews();
    }
}
