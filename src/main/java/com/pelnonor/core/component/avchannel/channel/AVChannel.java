package com.pelnonor.core.component.avchannel.channel;

import android.view.SurfaceView;

import com.pelnonor.core.component.avchannel.beauty.BeautyManager;
import com.pelnonor.core.component.core.base.Component;

/**
 * 音视频通道：Agora、TalkCloud 与 TRTC 各有一个实现。create joins the room and reports through
 * the AVChannelListener given to the implementation; destroy leaves it.
 */
public interface AVChannel extends Component {

    /**
     * Releases the SDK engine; destroy calls it after leaving.
     */
    void cleanEngine();

    SurfaceView getLocalSurfaceView();

    SurfaceView getRemoteSurfaceView();

    void muteLocalAudio(boolean mute);

    void muteAllRemoteVideo(boolean mute);

    void muteLocalVideo(boolean mute);

    @Deprecated
    void muteAllVideo(boolean mute);

    /**
     * True when the camera was switched.
     */
    boolean switchCamera();

    boolean isLocalUser(String userId);

    /**
     * true asks for the high-quality remote stream, false for the low one.
     */
    void setRemoteVideoStreamType(boolean high);

    /**
     * Stat report interval in seconds; 0 turns stat reports off.
     */
    void setReportStatInterval(int reportStatInterval);

    /**
     * Channels whose SDK has no beauty filter keep the picture as it is.
     */
    default void setBeauty(boolean enable, BeautyManager.BeautyCategory category) {
    }

    /**
     * 音视频通道事件回调
     */
    interface AVChannelListener {
        void onCreateAVChannelSuccess();

        void onCreateAVChannelFailure();

        /**
         * channelType: 1 Agora, 2 TalkCloud, 3 TRTC.
         */
        void onJoinAVChannelSuccess(int channelType);

        void onJoinAVChannelFailure();

        void onUserJoinAVChannel(String userId, boolean isVideo);

        void onUserLeaveAVChannel(String userId);

        /**
         * onLogin is true when the kick-out happened while joining.
         */
        void onAVChannelKickOut(boolean onLogin);

        void onLeaveAVChannel();

        /**
         * Only the teacher of the class and this student are shown; other ids are ignored.
         */
        boolean isUserIdAvailable(String userId);

        void onRemoteVideoDecoded();
    }
}
