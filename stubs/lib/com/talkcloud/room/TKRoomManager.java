// Stand-in for the TalkCloud room SDK (com.talkcloud.room), not served: the real SDK is native (.so, WebRTC fork) and
// needs TalkCloud's servers. Joining succeeds without a network and calls the observer's onRoomJoined on the main
// Looper, as the SDK delivers callbacks asynchronously; leaving calls onRoomLeaved. Publishing and playing only
// record state; no other user is ever in the room.
package com.talkcloud.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talkcloud.room.entity.RoomParams;
import com.talkcloud.room.entity.RoomUser;
import com.talkcloud.room.entity.TKVideoMirrorMode;
import com.talkcloud.room.entity.TK_VIDEO_STREAM_TYPE;
import com.talkcloud.room.entity.VideoProfile;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;

public class TKRoomManager {

    public static final String SDKVERSION = "stand-in";

    private static TKRoomManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Renderers by user id (plus ":" and source id for a per-source stream). */
    private final Map<String, SurfaceViewRenderer> playingVideo = new HashMap<>();
    private final Map<String, Boolean> playingAudio = new HashMap<>();

    private TKRoomManagerObserver observer;
    private RoomUser mySelf = new RoomUser("", "");
    private boolean joined;
    private boolean audioPublished;
    private boolean videoPublished;
    private boolean onlyAudioRoom;
    private boolean frontCamera = true;
    private boolean recording;
    private VideoProfile videoProfile;

    public static synchronized TKRoomManager getInstance() {
        if (instance == null) {
            instance = new TKRoomManager();
        }
        return instance;
    }

    public void init(Context context, String appKey, Builder builder) {
    }

    public void registerRoomObserver(TKRoomManagerObserver observer) {
        this.observer = observer;
    }

    /** Takes the SDK's media frame observer; the app only ever clears it with null. */
    public void registerMediaFrameObserver(Object observer) {
    }

    public void setLoggerInfo(int level, String logPath) {
    }

    public void setLocalVideoMirrorMode(TKVideoMirrorMode mode) {
    }

    public void setVideoProfile(VideoProfile profile) {
        this.videoProfile = profile;
    }

    public void setRemoteDefaultVideoStreamType(TK_VIDEO_STREAM_TYPE type) {
    }

    public int joinRoomEx(String roomId, String nickName, String userId, RoomParams params) {
        mySelf = new RoomUser(userId, userId);
        joined = true;
        post(TKRoomManagerObserver::onRoomJoined);
        return 0;
    }

    public int leaveRoom() {
        if (!joined) {
            return 0;
        }
        joined = false;
        audioPublished = false;
        videoPublished = false;
        playingVideo.clear();
        playingAudio.clear();
        post(TKRoomManagerObserver::onRoomLeaved);
        return 0;
    }

    /** Drops the room state and any callbacks not yet delivered. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        observer = null;
        joined = false;
        mySelf = new RoomUser("", "");
        playingVideo.clear();
        playingAudio.clear();
    }

    public RoomUser getMySelf() {
        return mySelf;
    }

    /** Only the local user is in this room. */
    public RoomUser getUser(String peerId) {
        if (joined && peerId != null && peerId.equals(mySelf.getPeerId())) {
            return mySelf;
        }
        return null;
    }

    public int publishAudio() {
        audioPublished = true;
        return 0;
    }

    public int unPublishAudio() {
        audioPublished = false;
        return 0;
    }

    public int publishVideo() {
        videoPublished = true;
        return 0;
    }

    public int unPublishVideo() {
        videoPublished = false;
        return 0;
    }

    public int playAudio(String peerId) {
        playingAudio.put(peerId, true);
        return 0;
    }

    public int unPlayAudio(String peerId) {
        playingAudio.remove(peerId);
        return 0;
    }

    public int playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType) {
        playingVideo.put(peerId, renderer);
        return 0;
    }

    public int playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType, String sourceId) {
        playingVideo.put(peerId + ":" + sourceId, renderer);
        return 0;
    }

    public int unPlayVideo(String peerId) {
        playingVideo.remove(peerId);
        return 0;
    }

    public int unPlayVideo(String peerId, String sourceId) {
        playingVideo.remove(peerId + ":" + sourceId);
        return 0;
    }

    public void selectCameraPosition(boolean front) {
        this.frontCamera = front;
    }

    public void switchOnlyAudioRoom(boolean onlyAudio) {
        this.onlyAudioRoom = onlyAudio;
    }

    public int startServerRecord(Map<String, Object> params, long startTime, long endTime) {
        recording = true;
        return 0;
    }

    public int stopServerRecord() {
        recording = false;
        return 0;
    }

    private interface Callback {
        void deliver(TKRoomManagerObserver observer);
    }

    /** Delivers to the observer registered at delivery time, on the main Looper. */
    private void post(Callback callback) {
        mainHandler.post(() -> {
            if (observer != null) {
                callback.deliver(observer);
            }
        });
    }

    /** Connection options for init; they only matter to the real SDK's signalling. */
    public static class Builder {

        public Builder setUseSecureSocket(boolean useSecureSocket) {
            return this;
        }

        public Builder setTkPort(int port) {
            return this;
        }

        public Builder setCompanyDomain(String companyDomain) {
            return this;
        }

        public Builder setMaxReconnectCount(int count) {
            return this;
        }

        public Builder setTkMaintainResolution(boolean maintain) {
            return this;
        }

        public Builder setTkDisableLocationRequest(boolean disable) {
            return this;
        }
    }
}
