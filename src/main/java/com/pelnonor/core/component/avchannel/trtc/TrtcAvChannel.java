/*
 * Adapts the app's AVChannel interface to the TRTC SDK for a session that tracks one remote user
 * at a time. The constructor stores the room credentials and calls initEngine, which takes the
 * shared TRTCCloud instance, sets network, rotation and audio-route options and registers this
 * object as its listener. create() then sets the encoder, mute image, local preview and audio
 * options and enters the room. destroy() stops everything and releases the shared instance, so
 * calls are expected in the order construct, create, destroy. In between, SDK callbacks update the
 * inRoom, remoteUserId and remoteUserJoined fields and pass events on to the AVChannelListener, to
 * alarms, to toasts and to the AvStatsMonitor.
 */
package com.pelnonor.core.component.avchannel.trtc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.logging.core.Logger;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.pelnonor.core.R;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.core.component.avchannel.avmonitor.AvStatsMonitor;
import com.pelnonor.core.component.avchannel.channel.AVChannel;
import com.pelnonor.core.component.avchannel.beauty.BeautyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the channel the app drives and as the TRTCCloud listener, so SDK callbacks land on
 * the overrides below and share the same fields.
 */
public class TrtcAvChannel extends TRTCCloudListener implements AVChannel {


    /**
     * Held weakly so the channel does not keep the activity from being collected; code that reads
     * it checks get() for null or catches the failure.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Passed unchanged as sdkAppId when entering the room.
     */
    private final int sdkAppId;

    /**
     * Numeric identity used in the room: create() sends its decimal string as the SDK user id,
     * isLocalUser compares against that string, and onStatistics stops early when it is zero or
     * negative.
     */
    private final int uId;

    /**
     * Sent as the string room id (strRoomId) in create().
     */
    private final String roomId;

    /**
     * Besides logging, onNetworkQuality parses this with Integer.parseInt to key the saved network
     * quality, so a non-numeric value only ends in a caught exception.
     */
    private final String userId;

    /**
     * Signature credential passed as userSig when entering the room.
     */
    private final String userSig;


    /**
     * Set only in the constructor; its isUserIdAvailable decides which remote user ids the
     * callbacks act on.
     */
    private AVChannel.AVChannelListener listener;

    /**
     * Shared SDK instance; null until initEngine runs and again after cleanEngine, which is why
     * most public methods return early when it is null.
     */
    private TRTCCloud cloud;

    /**
     * Camera and audio-route control, fetched once from cloud in initEngine; switchCamera uses
     * this reference.
     */
    private TXDeviceManager deviceManager;

    /**
     * 美颜管理类
     */
    private TXBeautyManager beautyManager;

    /**
     * Created once in initEngine and wrapped in a TXCloudVideoView in create() to show the local
     * camera preview.
     */
    private SurfaceView localSurfaceView;
    /**
     * Target for the tracked remote user's big stream in onUserVideoAvailable; hidden when that
     * user's video goes away.
     */
    private SurfaceView remoteSurfaceView;

    /**
     * Selects the camera the preview opens in create(); switchCamera toggles it, so a switch made
     * before create changes the starting camera.
     */
    private boolean frontCamera = true;
    private boolean isMuted = false;

    /**
     * Collects quality and statistics samples; the mute methods start its counter and destroy and
     * cleanEngine stop it.
     */
    private AvStatsMonitor avMonitor;
    private final int videoProfile;
    /**
     * Id of the remote user whose video is being rendered; set in onUserVideoAvailable and cleared
     * to "" when that user's video becomes unavailable.
     */
    private String remoteUserId;
    // is use in room
    private boolean inRoom;
    /**
     * True after an accepted remote user enters and false after one leaves; onStatistics reports
     * it as 2 or 1.
     */
    private boolean remoteUserJoined = false;

    /**
     * The engine is built right away, so the activity must still be alive here or cloud stays
     * null.
     */
    public TrtcAvChannel(Activity activity, int mSdkAppId, int mUId, String mRoomId, String mUserId, String mUserSig,
                         AVChannel.AVChannelListener listener, int videoProfile) {
        this.activityRef = new WeakReference<>(activity);
        this.sdkAppId = mSdkAppId;
        this.uId = mUId;
        this.roomId = mRoomId;
        this.userId = mUserId;
        this.userSig = mUserSig;
        this.listener = listener;
        this.avMonitor = new AvStatsMonitor();
        this.videoProfile = videoProfile;
        this.inRoom = false;
        Log.d("TRTCAVChannel", "trtc config: uId["
                + uId + "], mRoomId["
                + roomId + "], mUserId["
                + userId + "],"

                + "videoProfile["
                + videoProfile + "],");

        initEngine();

    }


    /**
     * Sets up everything that does not need room credentials. If the activity is already gone it
     * returns at once, leaving cloud, the managers and the surface views null, so the null-guarded
     * methods turn into no-ops.
     */
    private void initEngine() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        localSurfaceView = new SurfaceView(activityRef.get());
        remoteSurfaceView = new SurfaceView(activityRef.get());

        // sharedInstance hands back one process-wide object, which cleanEngine later releases with
        // destroySharedInstance.
        cloud = TRTCCloud.sharedInstance(activityRef.get());


        //网络流控模式
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        // The QoS mode and the clear-image preference are applied once, before any room is
        // entered.
        qosParam.controlMode = 1;
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        cloud.setNetworkQosParam(qosParam);


        // Routes SDK callbacks to this object's overrides; cleanEngine detaches it again.
        cloud.setListener(this);
        cloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        cloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);

        deviceManager = cloud.getDeviceManager();
        beautyManager = cloud.getBeautyManager();
        // Audio plays through the loudspeaker from the start.
        deviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
        Logger.tag("TRTCAVChannel").debug("SDK version:" + TRTCCloud.getSDKVersion());

    }


    /**
     * Tear-down used by destroy(): stops the stats counter, local audio and preview, leaves the
     * room and detaches the listener before dropping cloud. destroySharedInstance runs even when
     * cloud is already null, so it runs again on a repeated call.
     */
    @Override
    public void cleanEngine() {
        if (avMonitor != null) {
            avMonitor.stopCounter();
        }
        if (cloud != null) {
            cloud.stopLocalAudio();
            cloud.stopLocalPreview();
            cloud.exitRoom();
            cloud.setListener(null);
        }
        // From here on, the methods that check cloud for null return early.
        cloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Returns the view created in initEngine, or null when initEngine returned early.
     */
    @Override
    public SurfaceView getLocalSurfaceView() {
        if (localSurfaceView == null) {
            return null;
        }
        Logger.tag("TRTCAVChannel").debug("getLocalSurfaceView: " + localSurfaceView);
        return localSurfaceView;
    }

    @Override
    public SurfaceView getRemoteSurfaceView() {
        if (remoteSurfaceView == null) {
            return null;
        }
        Logger.tag("TRTCAVChannel").debug("getRemoteSurfaceView: " + remoteSurfaceView);
        return remoteSurfaceView;
    }

    /**
     * Muting local audio also starts the stats counter; muteLocalVideo does not.
     */
    @Override
    public void muteLocalAudio(boolean isMute) {
        if (cloud == null) {
            return;
        }
        cloud.muteLocalAudio(isMute);
        if (avMonitor != null) {
            avMonitor.startCounter();
        }
    }

    /**
     * Stops or resumes receiving video from every remote user, then starts the stats counter.
     */
    @Override
    public void muteAllRemoteVideo(boolean isMute) {
        if (cloud == null) {
            return;
        }
        cloud.muteAllRemoteVideoStreams(isMute);
        if (avMonitor != null) {
            avMonitor.startCounter();
        }
    }

    @Override
    public void muteLocalVideo(boolean isMute) {
        if (cloud == null) {
            return;
        }
        cloud.muteLocalVideo(isMute);
    }

    /**
     * Applies the same flag to the local video and to all remote video, then starts the counter.
     */
    @Override
    public void muteAllVideo(boolean isMute) {
        if (cloud == null) {
            return;
        }
        cloud.muteLocalVideo(isMute);
        cloud.muteAllRemoteVideoStreams(isMute);
        if (avMonitor != null) {
            avMonitor.startCounter();
        }
    }

    /**
     * Flips frontCamera first and passes the new value to the device manager. Returns true only if
     * the SDK returns a value above 0, and frontCamera stays flipped whatever the result; without
     * an engine it returns false and does not flip.
     */
    @Override
    public boolean switchCamera() {
        Logger.tag("TRTCAVChannel").debug("switchCamera begin");
        if (cloud == null || deviceManager == null) {
            Logger.tag("TRTCAVChannel").error("switchCamera with null engine");
            return false;
        }
        frontCamera = !frontCamera;
        return deviceManager.switchCamera(frontCamera) > 0;
    }


    /**
     * Compares against the decimal string of uId, the id used in enterRoom, not against the userId
     * field. Example: uId 1024 matches "1024"; null or "" gives false.
     */
    @Override
    public boolean isLocalUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (TextUtils.equals(userId, String.valueOf(uId))) {
            return true;
        }
        return false;
    }

    /**
     * Only forwards the interval to the monitor; the SDK is not reconfigured.
     */
    @Override
    public void setReportStatInterval(int duration) {
        Logger.tag("TRTCAVChannel").debugFormat("setReportStatInterval->%d", duration);
        if (avMonitor != null) {
            avMonitor.setReportStatInterval(duration);
        }
    }

    /**
     * 设置远端页面视频流
     *
     * @param isBigStream 是否大流
     */
    @Override
    public void setRemoteVideoStreamType(boolean isBigStream) {
        // The choice applies only to the user in remoteUserId; before any remote video has arrived
        // it is dropped, not remembered.
        Logger.tag("TRTCAVChannel").debug("setRemoteVideoStreamType->" + isBigStream);
        if (cloud == null || TextUtils.isEmpty(remoteUserId)) {
            return;
        }
        cloud.setRemoteVideoStreamType(remoteUserId, isBigStream ?
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
    }

    /**
     * set beauty effects ,shore between 1~9 as default
     */
    @Override
    public void setBeauty(boolean change, BeautyManager.BeautyCategory category) {
        // Maps category.getBeautyLevel() to one strength for smoothing, whiteness and ruddiness,
        // 2.25 per level: 1 gives 2.25, 2 gives 4.5, 3 gives 6.75 and 4 gives 9. Levels 3 and 4
        // also turn on sharpness enhancement; any other level, including 0, sets all three to 0
        // with sharpness off. The change flag is only logged.
        Logger.tag("TRTCAVChannel").debug("setBeauty: [" + change + "], [" + category.getBeautyLevel() + "], [" + category.getLabelName() + "]");
        if (beautyManager == null) {
            return;
        }
        // The same style is set on every call, before the levels.
        beautyManager.setBeautyStyle(1);
        //磨皮(Beautification)
        float beauty = 0;
        //美白(whiteness)
        float white = 0;
        //红润(RuddyLevel)
        float ruddy = 0;
        boolean clearness = false;
        switch (category.getBeautyLevel()) {
            case 1:
                beauty = 2.25f;
                white = 2.25f;
                ruddy = 2.25f;
                break;
            case 2:
                beauty = 4.5f;
                white = 4.5f;
                ruddy = 4.5f;
                break;
            case 3:
                beauty = 6.75f;
                white = 6.75f;
                ruddy = 6.75f;
                clearness = true;
                break;
            case 4:
                beauty = 9f;
                white = 9f;
                ruddy = 9f;
                clearness = true;
            default:
                break;
        }
        beautyManager.setBeautyLevel(beauty);
        beautyManager.setWhitenessLevel(white);
        beautyManager.setRuddyLevel(ruddy);
        beautyManager.enableSharpnessEnhancement(clearness);
    }

    /**
     * Reports creation success to the listener at once, before entering the room; whether joining
     * worked arrives later through onEnterRoom or onError. It then sets encoder, mute image,
     * preview and audio, and calls enterRoom last so the room is entered with all of them in
     * place. cloud must be non-null here.
     */
    @Override
    public void create() {
        if (listener != null) {
            listener.onCreateAVChannelSuccess();
        }
        Logger.tag("TRTCAVChannel").debug("joinRoom =================>");

        //进入房间
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = sdkAppId;
        // The SDK user id is the decimal form of uId, matching isLocalUser.
        params.userId = String.valueOf(uId);
        params.strRoomId = roomId;
        params.userSig = userSig;

        // Encoder settings come from buildVideoEncParam for the videoProfile given to the
        // constructor.
        cloud.setVideoEncoderParam(buildVideoEncParam(videoProfile));
        // When the image cannot be decoded, no mute image is set.
        Bitmap bitmap = decodeMuteImage();
        if (bitmap != null) {
            cloud.setVideoMuteImage(bitmap, 5);
        }

        //本地视频预览玩法
        cloud.startLocalPreview(frontCamera, new TXCloudVideoView(localSurfaceView));

        // The two private audio configs are sent before startLocalAudio.
        setAnsVersion();
        set3AStrategy();
        cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
        // Room entry completes later; its result comes back through onEnterRoom.
        cloud.enterRoom(params, 0);
    }

    /**
     * Stops the counter, tears down the engine through cleanEngine, then tells the listener the
     * channel was left, after all SDK work is done.
     */
    @Override
    public void destroy() {
        if (avMonitor != null) {
            avMonitor.stopCounter();
        }
        cleanEngine();
        if (listener != null) {
            listener.onLeaveAVChannel();
            Logger.tag("TRTCAVChannel").debug("onLeaveChannel leave ok");
        } else {
            Logger.tag("TRTCAVChannel").debug("onLeaveChannel leave with no listner to callback");
        }
    }

    /**
     * Only ids the listener accepts mark a remote user as joined; others are logged and ignored.
     */
    @Override
    public void onRemoteUserEnterRoom(String userId) {

        boolean isAvailableUser = listener.isUserIdAvailable(String.valueOf(userId));
        Logger.tag("TRTCCloudListener").debug("onRemoteUserEnterRoom: " + userId + ", " + isAvailableUser);
        if (isAvailableUser) {
            remoteUserJoined = true;
        }

    }

    /**
     * Clears remoteUserJoined and notifies the listener only for accepted ids. Rendering state is
     * not touched here; remoteUserId is cleared by onUserVideoAvailable.
     */
    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        Logger.tag("TRTCCloudListener").debug("onRemoteUserLeaveRoom: " + userId + ", " + reason);
        if (listener != null && listener.isUserIdAvailable(userId)) {
            listener.onUserLeaveAVChannel(userId);
            remoteUserJoined = false;
        }

    }

    /**
     * 房间回调
     */


    @Override
    public void onEnterRoom(long result) {
        // A positive result counts as entry, and onJoinAVChannelSuccess fires only when inRoom was
        // false, so repeats are suppressed. A result of 0 or below resets inRoom, so the next
        // success reports again. Example: results 120, 80 report once; 120, -1, 90 report twice.
        Logger.tag("TRTCCloudListener").debug("onEnterRoom: " + result + "," + inRoom);
        // result > 0 表示进房成功
        if (result > 0) {
            if (listener != null && !inRoom) {
                listener.onJoinAVChannelSuccess(3);
            }
            inRoom = true;
        } else {
            inRoom = false;
        }
    }

    @Override
    public void onExitRoom(int reason) {
        Logger.tag("TRTCCloudListener").debug("onExitRoom: " + reason);
        // Reason 0 is not reported; any other reason is passed on as a kick-out, with the flag
        // true only when the reason is 2.
        if (reason != 0) {
            if (listener != null) {
                listener.onAVChannelKickOut(reason == 2);
            }
        }
    }

    /**
     * Raises an error alarm, then reports a creation failure on the main thread 2000 ms later.
     */
    @Override
    public void onConnectionLost() {
        //sdk 失去连接
        sendAlarm(true, "connection lost");
        Logger.tag("TRTCCloudListener").debug("onConnectionLost");
        // Nothing in this class removes the posted task, so the failure reaches the listener even
        // if the connection recovers within the delay.
        new Handler(Looper.getMainLooper()).postDelayed(this::notifyCreateFailure, 2000);
    }

    /**
     * Used as the delayed task from onConnectionLost.
     */
    private void notifyCreateFailure() {
        if (listener != null) {
            listener.onCreateAVChannelFailure();
        }
    }

    /**
     * Drives remote rendering. When video becomes available for an accepted id, that id becomes
     * remoteUserId, its big stream is drawn into remoteSurfaceView and the listener hears
     * onRemoteVideoDecoded and onUserJoinAVChannel; a later accepted user replaces the previous
     * remoteUserId. When video goes away the big stream is stopped for any id, but the surface is
     * hidden and remoteUserId cleared only for the tracked user.
     */
    @Override
    public void onUserVideoAvailable(String id, boolean available) {
        Logger.tag("TRTCCloudListener").debug("onUserVideoAvailable userId " + id + ",available " + available);
        if (available) {
            boolean isAvailableUser = listener.isUserIdAvailable(String.valueOf(id));
            if (!isAvailableUser) {
                Logger.tag("TRTCCloudListener").debug(" use id err: " + id);
                return;
            }

            if (listener != null) {
                listener.onRemoteVideoDecoded();
            }

            remoteUserId = id;
            // 启动远程画面的解码和显示
            TXCloudVideoView remoteTRTCVideoView = new TXCloudVideoView(remoteSurfaceView);
            // The big stream is requested here; setRemoteVideoStreamType can switch it afterwards.
            cloud.startRemoteView(id, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteTRTCVideoView);
            if (listener != null) {
                listener.onUserJoinAVChannel(String.valueOf(id), true);
            }

        } else {
            cloud.stopRemoteView(id, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            if (TextUtils.equals(id, remoteUserId)) {
                remoteUserId = "";
                remoteSurfaceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only logs the status change; no state is updated.
     */
    @Override
    public void onRemoteVideoStatusUpdated(String userId
            , int streamType
            , int status
            , int reason
            , Bundle extrainfo) {
        Logger.tag("TRTCCloudListener").debug("onRemoteVideoStatusUpdated: [" + userId + "], [" + streamType + "], [" + status + "], [" + reason + "]");
    }

    /**
     * Adds nothing beyond the base listener.
     */
    @Override
    public void onConnectionRecovery() {
        super.onConnectionRecovery();
    }

    /**
     * Shows a toast when local quality is above 3; otherwise looks up the tracked remote user in
     * the list and shows a toast when that user's quality is above 3. The remote value saved to
     * the monitor is that user's quality, or 0 when local quality was above 3 or the user was not
     * found. Example: local 2 with remoteUserId at 5 gives remoteDown 5 and one toast; local 4
     * gives remoteDown 0. Toasts repeat on each report while quality stays above 3.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        int remoteDown = 0;
        if (trtcQuality.quality > 3) {
            Toast.makeText(activityRef.get(), "您的网络不好，可能影响远端音视频体验!", Toast.LENGTH_SHORT).show();
        } else {
            //如果本地网络恢复正常
            for (TRTCCloudDef.TRTCQuality remoteTrtcQuality : arrayList) {
                if (!TextUtils.isEmpty(remoteTrtcQuality.userId) && remoteTrtcQuality.userId.equals(remoteUserId)) {
                    remoteDown = remoteTrtcQuality.quality;
                    if (remoteTrtcQuality.quality > 3) {
                        //远端异常
                        Toast.makeText(activityRef.get(), "对方网络不好，可能影响远端音视频体验!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        }
        if (avMonitor != null) {
            // Without a user id nothing is saved; a non-numeric id makes parseInt throw, which the
            // catch below absorbs.
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            try {
                avMonitor.saveNetQuality(activityRef.get(), Integer.parseInt(userId), trtcQuality.quality, remoteDown);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies the extra Bundle into JSON for the error alarm, shows a toast, then after 2000 ms on
     * the main thread reports a failure chosen by notifyEnterFailure.
     */
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extrainfo) {
        Logger.tag("TRTCCloudListener").debug("sdk callback onError：" + errorCode + ", " + errorMsg);
        JSONObject extrainfoJson = new JSONObject();
        Set<String> keySet = extrainfo.keySet();
        try {
            for (String key : keySet) {
                // wrap turns each value into a JSON-compatible form; if a put throws, the keys
                // added so far are kept and the rest are dropped.
                extrainfoJson.put(key, JSONObject.wrap(extrainfo.get(key)));
            }
        } catch (Exception e) {
        }
        sendAlarm(true, "onError: errCode[" + errorCode + "], errMsg[" + errorMsg + "], extraInfo[" + extrainfoJson.toString() + "]");

        Activity currentActivity = activityRef.get();
        if (currentActivity != null) {
            Toast.makeText(currentActivity, "onError: " + errorMsg + "[" + errorCode + "]", Toast.LENGTH_SHORT).show();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> notifyEnterFailure(errorCode), 2000);
    }

    /**
     * Error code -3301 becomes a join failure; every other code becomes a creation failure.
     */
    private void notifyEnterFailure(int errorCode) {
        if (listener == null) {
            return;
        }
        if (errorCode == -3301) {
            listener.onJoinAVChannelFailure();
        } else {
            listener.onCreateAVChannelFailure();
        }
    }

    /**
     * Warnings only raise a warning alarm; the listener is not told.
     */
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extrainfo) {
        Logger.tag("TRTCCloudListener").debug("onWarning: " + warningCode + ", " + warningMsg);
        sendAlarm(false, "onWarning: " + warningCode + ", " + warningMsg);
    }

    /**
     * Feeds SDK statistics to the monitor in three steps: each local entry, the first remote entry
     * whose user the listener accepts, then the whole report with remoteUserId and a joined flag
     * of 2 or 1.
     */
    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
        Logger.tag("TRTCCloudListener").debug("onStatistics: " + trtcStatistics.remoteArray + ", " + trtcStatistics.localArray);
        if (trtcStatistics.localArray != null && trtcStatistics.localArray.size() > 0) {
            for (TRTCStatistics.TRTCLocalStatistics statistics : trtcStatistics.localArray) {
                // Returning here leaves the whole method, so when uId is 0 or negative and local
                // entries exist, the remote and overall statistics are skipped too; with an empty
                // local list the later steps still run.
                if (uId <= 0) {

                    return;
                }


                if (avMonitor != null) {
                    avMonitor.saveRTLocalVideoStat(statistics);
                }

            }
        }
        if (trtcStatistics.remoteArray != null && trtcStatistics.remoteArray.size() > 0) {
            for (TRTCStatistics.TRTCRemoteStatistics statistics : trtcStatistics.remoteArray) {
                boolean isAvailableUser = listener.isUserIdAvailable(statistics.userId);
                if (isAvailableUser) {
                    if (avMonitor != null) {
                        // The second argument is 0 for a positive videoProfile and 1 otherwise.
                        avMonitor.saveRCRemoteVideoStat(statistics, videoProfile > 0 ? 0 : 1);
                    }
                    // Only one remote entry is saved per report.
                    break;
                }
            }
        }
        if (avMonitor != null) {
            avMonitor.saveRTRtcStats(trtcStatistics, remoteUserId, remoteUserJoined ? 2 : 1);
        }
    }

    /**
     * Builds portrait encoder settings at 15 fps and bitrate 400, with only the resolution
     * depending on the profile. StatusController.VideoProfile.valueOf turns the int into a
     * profile: videoProfile360P_480_360_15 maps to the SDK's 480x360 constant, videoProfile360P to
     * resolution value 108, and any other profile to 62.
     */
    TRTCCloudDef.TRTCVideoEncParam buildVideoEncParam(int profile) {
        TRTCCloudDef.TRTCVideoEncParam mVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        mVideoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mVideoEncParam.videoFps = 15;
        mVideoEncParam.videoBitrate = 400;

        StatusController.VideoProfile avChannelProfile = StatusController.VideoProfile.valueOf(profile);

        switch (avChannelProfile) {
            case videoProfile360P_480_360_15:
                mVideoEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360;
                break;
            case videoProfile360P:
                mVideoEncParam.videoResolution = 108;
                break;
            default:
                mVideoEncParam.videoResolution = 62;
                break;
        }
        return mVideoEncParam;
    }






    /**
     * 警报
     */
    private void sendAlarm(boolean isError, String msg) {
        // Errors and warnings go to the shared AlarmDispatcher as different alarm kinds built by
        // AlarmFactory.
        if (isError) {
            AlarmDispatcher.getInstance().send(AlarmFactory.createAVChannelErrorAlarm(msg));
        } else {
            AlarmDispatcher.getInstance().send(AlarmFactory.createAVChannelWarningAlarm(msg));
        }
    }

    /**
     * 静音图片
     *
     * @return 图片
     */
    private Bitmap decodeMuteImage() {
        // Returns null when decoding fails or throws, for example when the activity is gone and
        // its resources cannot be reached; create() then skips the mute image.
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeResource(activityRef.get().getResources(), R.drawable.classlist_classroom_image_ready_small);
        } catch (Exception e) {
            return null;
        }
        return bmp;
    }


    /**
     * Sends an enableAudioAGC request through the SDK's experimental JSON API, with enable as 1 or
     * 0 and level "0". Any exception, including one from a null cloud, is caught and logged with
     * the SDK version.
     */
    public void enableAGC(boolean enable) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("api", "enableAudioAGC");
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("enable", enable ? 1 : 0);
            jsonParam.put("level", "0");
            jsonObj.put("params", jsonParam);
            String result = cloud.callExperimentalAPI(jsonObj.toString());
            Logger.tag("TRTCAVChannel").debug("version:" + TRTCCloud.getSDKVersion() + "enableAGC: " + jsonObj + ", result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.tag("TRTCAVChannel").debug("version:" + TRTCCloud.getSDKVersion() + "enableAGC error: " + e);
        }

    }

    /**
     * Sends one setPrivateConfig item holding key, value and default through the experimental JSON
     * API; the SDK's reply string is only logged. create() calls it before local audio starts.
     */
    private void setAnsVersion() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("api", "setPrivateConfig");
            JSONObject item = new JSONObject();
            item.put("key", "Liteav.Audio.common.ans.version");
            item.put("default", "0");
            item.put("value", "4");

            JSONArray configs = new JSONArray();
            configs.put(item);
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("configs", configs);
            jsonObj.put("params", jsonParam);
            String result = cloud.callExperimentalAPI(jsonObj.toString());
            Logger.tag("TRTCAVChannel").debug("version:" + TRTCCloud.getSDKVersion() + "setANSVersion: " + jsonObj + ", result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.tag("TRTCAVChannel").debug("version:" + TRTCCloud.getSDKVersion() + "setANSVersion error: " + e);
        }
    }


    /**
     * Same request shape as setAnsVersion with a different key and value; failures are logged, not
     * rethrown.
     */
    private void set3AStrategy() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("api", "setPrivateConfig");
            JSONObject item = new JSONObject();
            item.put("key", "Liteav.Audio.common.smart.3a.strategy.flag");
            item.put("value", "3");
            item.put("default", "0");


            JSONArray configs = new JSONArray();
            configs.put(item);
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("configs", configs);
            jsonObj.put("params", jsonParam);
            String result = cloud.callExperimentalAPI(jsonObj.toString());
            Logger.tag("TRTCAVChannel").debug("version:" + TRTCCloud.getSDKVersion() + "set3AStrategy: " + jsonObj + ", result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.tag("TRTCAVChannel").debug("version:" + TRTCCloud.getSDKVersion() + "set3AStrategy error: " + e);
        }
    }


}
