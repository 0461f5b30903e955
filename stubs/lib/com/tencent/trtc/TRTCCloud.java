// Stand-in for the Tencent TRTC SDK (com.tencent.trtc), not served: the real engine is native (.so) and needs a
// device and Tencent's servers. Entering a room succeeds without a network and is reported to the listener on the
// main Looper, as the SDK delivers callbacks asynchronously; exiting reports onExitRoom(0). Capture, preview and
// remote views only record state.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {

    private static TRTCCloud sharedInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private TXCloudVideoView localView;
    private boolean localAudioStarted;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteVideoMuted;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    /** Releases the shared instance; callbacks not yet delivered are dropped. */
    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.mainHandler.removeCallbacksAndMessages(null);
            sharedInstance = null;
        }
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters the room; onEnterRoom receives the time taken in ms (always > 0, meaning success). */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        this.inRoom = true;
        final long start = System.currentTimeMillis();
        post(listener -> listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start)));
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        remoteViews.clear();
        post(listener -> listener.onExitRoom(0));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void startLocalAudio(int quality) {
        localAudioStarted = true;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        remoteVideoMuted = mute;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    public String callExperimentalAPI(String jsonStr) {
        return "";
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    private interface Callback {
        void deliver(TRTCCloudListener listener);
    }

    /** Delivers to the listener set at delivery time, on the main Looper. */
    private void post(Callback callback) {
        mainHandler.post(() -> {
            if (listener != null) {
                callback.deliver(listener);
            }
        });
    }
}
