// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), not served: the real engine is native (.so) and needs a device
// and Agora's servers. It creates and joins without a network, reports the join to the handler on the main Looper
// as the SDK does asynchronously, records the rest, and renders nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {

    /** Network quality the last-mile probe reports here (1 = excellent). */
    private static final int LASTMILE_QUALITY = 1;
    /** The SDK reports last-mile quality about every 2 seconds. */
    private static final long LASTMILE_INTERVAL_MS = 2000;

    private static RtcEngine instance;

    private IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable lastmileProbe = this::reportLastmileQuality;

    private String channelName;
    private boolean inChannel;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteVideoMuted;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine at a time, as in the SDK: a second create returns the existing engine with the new handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    /** Releases the engine; callbacks not yet delivered are dropped. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.mainHandler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public static String getSdkVersion() {
        return "3.x (stand-in)";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        this.channelName = channelName;
        this.inChannel = true;
        final long start = System.currentTimeMillis();
        post(() -> handler.onJoinChannelSuccess(channelName, uid, (int) (System.currentTimeMillis() - start)));
        return 0;
    }

    public int leaveChannel() {
        inChannel = false;
        channelName = null;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    /** Starts the last-mile probe: onLastmileQuality arrives every 2 s until it is disabled. */
    public int enableLastmileTest() {
        mainHandler.removeCallbacks(lastmileProbe);
        mainHandler.postDelayed(lastmileProbe, LASTMILE_INTERVAL_MS);
        return 0;
    }

    public int disableLastmileTest() {
        mainHandler.removeCallbacks(lastmileProbe);
        return 0;
    }

    private void reportLastmileQuality() {
        if (instance != this) {
            return;
        }
        // Scheduled before the callback, so a disableLastmileTest inside it cancels the next one.
        mainHandler.postDelayed(lastmileProbe, LASTMILE_INTERVAL_MS);
        if (handler != null) {
            handler.onLastmileQuality(LASTMILE_QUALITY);
        }
    }

    /** Delivers a callback on the main Looper, unless the engine has been destroyed by then. */
    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (instance == this && handler != null) {
                callback.run();
            }
        });
    }
}
