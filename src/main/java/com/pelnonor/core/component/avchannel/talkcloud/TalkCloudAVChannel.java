/*
 * Bridges the TalkCloud room SDK to the app's AVChannel contract: the constructor configures the
 * SDK singleton and registers this object as its room observer, create() joins a room, and
 * destroy() stops recording, stops media and leaves. SDK callbacks then drive everything else:
 * joining publishes local audio and video and starts a two-tile server recording, publish-state
 * callbacks lazily initialise two SurfaceViewRenderers that share one EGL context and attach
 * streams to them, and user, error and kick events are forwarded to the AVChannelListener.
 * Statistics callbacks feed an AvStatsMonitor and batch transport alarms for AlarmDispatcher. The
 * destroying flag links destroy() to onRoomLeaved(), which unregisters observers only on a
 * self-initiated leave and releases the renderers and EGL context.
 */
package com.pelnonor.core.component.avchannel.talkcloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.talkcloud.media.entity.RtcStats;
import com.talkcloud.media.entity.TK_AUDIO_STATE;
import com.talkcloud.media.entity.TK_VIDEO_STATE;
import com.talkcloud.room.TKNotificationCenter;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.talkcloud.room.entity.RoomParams;
import com.talkcloud.room.entity.RoomUser;
import com.talkcloud.room.entity.TKVideoMirrorMode;
import com.talkcloud.room.entity.TK_RECORD_STATE;
import com.talkcloud.room.entity.TK_VIDEO_STREAM_TYPE;
import com.talkcloud.room.entity.TkAudioStatsReport;
import com.talkcloud.room.entity.TkVideoStatsReport;
import com.talkcloud.room.entity.VideoProfile;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.core.component.avchannel.avmonitor.AvStatsMonitor;
import com.pelnonor.core.component.avchannel.channel.AVChannel;
import com.pelnonor.core.component.avchannel.channel.AVChannel.AVChannelListener;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.util.DeviceUtil;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.net.stat.alarm.AlarmItem;
import com.pelnonor.core.net.stat.alarm.BasicAlarmReport;
import com.pelnonor.core.net.stat.alarm.DelayLostAlarm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;
import org.tkwebrtc.voiceengine.WebRtcAudioUtils;

public class TalkCloudAVChannel implements TKRoomManagerObserver, AVChannel {

    private static final String TAG = "TalkCloudAVChannel";
    private final AvStatsMonitor statMonitor;
    private final WeakReference<Activity> activityRef;
    private final SurfaceViewRenderer localRenderer;
    private final SurfaceViewRenderer remoteRenderer;
    private final AVChannelListener listener;
    private final String appId;
    /**
     * When greater than zero, setRemoteVideoStreamType switches remote streams between big and
     * small, and remote video stats are saved with flag 0 instead of 1.
     */
    int remoteStreamMode;
    private final String roomId;
    private final String userId;
    private final int numericUserId;
    private final String userRole;
    private final int videoProfileOrdinal;
    private final String companyDomain;
    private final String nickName;
    /**
     * Peer id of the most recent non-self user seen in onUserJoined; empty until then, which makes
     * muteAllRemoteVideo and setRemoteVideoStreamType do nothing.
     */
    private String remoteUserId;
    /**
     * Set by destroy() so the following onRoomLeaved() knows the leave was requested here and
     * unregisters the observers; reset there afterwards.
     */
    private boolean destroying = false;
    private boolean frontCamera = true;
    /**
     * Transport delay and loss alarms for remote streams accumulate here until queueStats sends
     * them as one batch.
     */
    private final List<AlarmItem> pendingStats = new ArrayList<>(this.reportStatInterval);
    /**
     * Batch size for queueStats, read from the monitor once in the constructor.
     */
    private int reportStatInterval;
    /**
     * Last room size returned by onGetRoomUsersBack; passed with each RTC stats sample.
     */
    private int roomUserCount = 0;
    private String firstMixUserId;
    private String secondMixUserId;
    /**
     * The renderer init flags ensure each SurfaceViewRenderer.init runs once, on the first publish
     * state 1 for that side.
     */
    private boolean localRendererInited = false;
    private boolean remoteRendererInited = false;
    /**
     * One EGL context shared by both renderers, created by whichever renderer is initialised first
     * and released in onRoomLeaved.
     */
    private EglBase eglBase;

    public TalkCloudAVChannel(Activity activity, int numericUserId, String roomId, String userId,
                              AVChannelListener listener, String nickName,
                              String userRole, int videoProfile, int remoteStreamMode,
                              String companyDomain, String appId, String firstMixUserId, String secondMixUserId
    ) {
        this.roomId = roomId;
        this.userId = userId;
        this.numericUserId = numericUserId;
        this.listener = listener;
        this.userRole = userRole;
        this.videoProfileOrdinal = videoProfile;
        this.appId = appId;
        this.companyDomain = companyDomain;
        this.nickName = nickName;
        this.remoteStreamMode = remoteStreamMode;
        this.firstMixUserId = firstMixUserId;
        this.secondMixUserId = secondMixUserId;
        // The activity must still be alive here, because both renderers are built from
        // activityRef.get() before any null check.
        statMonitor = new AvStatsMonitor();
        activityRef = new WeakReference<>(activity);
        localRenderer = new SurfaceViewRenderer(activityRef.get());
        remoteRenderer = new SurfaceViewRenderer(activityRef.get());
        // initTalkCloud runs last because it reads companyDomain, appId and videoProfileOrdinal,
        // which must already be assigned.
        reportStatInterval = statMonitor.getReportStatInterval();
        initTalkCloud();
    }

    @Override
    public void create() {
        // Success is reported to the listener before the join request is sent, so it only means
        // the channel object is ready, not that the room was entered; onRoomJoined reports the
        // join.
        Logger.t(TAG).d("createChannel");
        if (listener != null) {
            listener.onCreateAVChannelSuccess();
        }
        // 角色为 0 时使用字符串 userId，否则使用数字 userId
        String joinUserId;
        // userRole must be an integer string; Integer.parseInt throws NumberFormatException
        // otherwise. For example role "0" joins as userId, while role "1" with numericUserId 42
        // joins as "42".
        if (Integer.parseInt(userRole) == 0) {
            joinUserId = userId;
        } else {
            joinUserId = String.valueOf(numericUserId);
        }
        RoomParams roomParams = new RoomParams();
        roomParams.setNickname(nickName);
        roomParams.setUserId(joinUserId);
        roomParams.setThirdRoomId(roomId);
        roomParams.setUserRole(Integer.parseInt(userRole));
        Logger.t(TAG).d("roomId->" + roomId);
        Logger.t(TAG).d("nickName->" + nickName);
        Logger.t(TAG).d("userId->" + joinUserId);
        Logger.t(TAG).d("userRole->" + userRole);
        TKRoomManager.getInstance().joinRoomEx(roomId, nickName, joinUserId, roomParams);
        Logger.t(TAG).d("joinRoomEx=================>");
    }

    @Override
    public void destroy() {
        Logger.t(TAG).d("quit");
        // Order matters: the flag is raised before leaveRoom so onRoomLeaved can recognise this
        // leave, and recording and media are stopped while the room connection still exists.
        if (statMonitor != null) {
            statMonitor.stopCounter();
        }
        destroying = true;
        stopRecord();

        // 取消视频/音频展示
        TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
        TKRoomManager.getInstance().unPlayAudio(TKRoomManager.getInstance().getMySelf().getPeerId());
        // 取消视频/音频推流
        TKRoomManager.getInstance().unPublishVideo();
        TKRoomManager.getInstance().unPublishAudio();
        // 离开课堂
        TKRoomManager.getInstance().leaveRoom();
    }

    @Override
    public SurfaceView getLocalSurfaceView() {
        return localRenderer;
    }

    @Override
    public SurfaceView getRemoteSurfaceView() {
        return remoteRenderer;
    }

    @Override
    public void muteLocalAudio(boolean muted) {
        Logger.t(TAG).d("muteLocalAudio  " + roomId + "======>" + muted);
        // false publishes the microphone stream and true unpublishes it; either way the stats
        // counter is (re)started.
        if (!muted) {
            TKRoomManager.getInstance().publishAudio();
        } else {
            TKRoomManager.getInstance().unPublishAudio();
        }
        if (statMonitor != null) {
            statMonitor.startCounter();
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean muted) {
        Logger.t(TAG).d("muteAllRemoteVideo  " + roomId + "======>" + muted);
        // Three guards must all pass: a remote peer is known, the SDK still lists that peer, and
        // the remote renderer has been initialised by handleVideoStatus on the peer's first
        // publish.
        if (TextUtils.isEmpty(remoteUserId)) {
            return;
        }
        if (null == TKRoomManager.getInstance().getUser(remoteUserId)) {
            return;
        }
        if (!remoteRendererInited) {
            return;
        }
        if (!muted) {
            // Uses SCALE_ASPECT_BALANCED here, while handleVideoStatus attaches streams with
            // SCALE_ASPECT_FIT.
            TKRoomManager.getInstance().playVideo(remoteUserId, remoteRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        } else {
            TKRoomManager.getInstance().unPlayVideo(remoteUserId);
        }

        if (statMonitor != null) {
            statMonitor.startCounter();
        }
    }

    @Override
    public void muteLocalVideo(boolean muted) {
        Logger.t(TAG).d("muteLocalVideo  " + roomId + "======>" + muted);
        if (!muted) {
            TKRoomManager.getInstance().publishVideo();
        } else {
            TKRoomManager.getInstance().unPublishVideo();
        }
        if (statMonitor != null) {
            statMonitor.startCounter();
        }
    }

    @Deprecated
    @Override
    public void muteAllVideo(boolean muted) {
        Logger.t(TAG).d("muteAllVideo-> " + roomId + "======>" + muted);
        if (statMonitor != null) {
            statMonitor.startCounter();
        }
        // true switches the room to audio-only, and false switches it back.
        TKRoomManager.getInstance().switchOnlyAudioRoom(muted);
    }

    @Override
    public boolean switchCamera() {
        Logger.t(TAG).d("switchCamera begin=====>" + roomId);
        // The SDK is asked for the opposite of the current position before the flag is flipped;
        // the method reports true regardless of the SDK outcome.
        TKRoomManager.getInstance().selectCameraPosition(!frontCamera);
        frontCamera = !frontCamera;
        return true;
    }

    @Override
    public void cleanEngine() {
        if (statMonitor != null) {
            statMonitor.stopCounter();
        }
        // Tears down the SDK singleton itself, unlike destroy() which only leaves the room; the
        // counter is stopped first.
        TKRoomManager.getInstance().destroy();
    }

    @Override
    public void onGroupJoined(List<RoomUser> roomUsers) {
        Logger.t(TAG).d("roomUsers->" + roomUsers.toString());
    }

    @Override
    public void onGroupExited() {
        Logger.t(TAG).d("onGroupExited");
    }

    /**
     * 已经成功进入房间出发此回调
     */
    @Override
    public void onRoomJoined() {
        // The listener can veto our own peer id; if it does, no join success is reported, no media
        // is published and no recording starts.
        if (listener != null && !listener.isUserIdAvailable(String.valueOf(TKRoomManager.getInstance().getMySelf().getPeerId())))
            return;
        if (listener != null) {
            listener.onJoinAVChannelSuccess(2);
        }
        Logger.t(TAG).d("onRoomJoined===>" + roomId);
        // 更新音视频信息
        Activity activity = activityRef.get();
        // Publishing happens on the UI thread and only if the activity still exists, while
        // startRecord runs on the callback thread right away.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                applyVideoProfile();
            });
        }
        startRecord();
    }

    /**
     * 更新音视频信息
     */
    private void applyVideoProfile() {
        // The profile is applied here again after joining, on top of the one set in initTalkCloud,
        // and must be set before publishing so the outgoing stream uses it.
        VideoProfile videoTalkProfile = DeviceUtil.getVideoTalkProfile(StatusController.VideoProfile.valueOf(videoProfileOrdinal));
        TKRoomManager.getInstance().setVideoProfile(videoTalkProfile);
        // 开启音频、视频推流
        TKRoomManager.getInstance().publishAudio();
        TKRoomManager.getInstance().publishVideo();
    }

    /**
     * 开始服务器合流录制
     */
    private void startRecord() {
        // 录制参数 Map：
        HashMap<String, Object> map = new HashMap<>();
        // 录制参数 mixStreamParams
        Map<String, Object> mixStreamParams = new HashMap<>();
        // 录制参数 customConfig
        Map<String, Object> customConfig = new HashMap<>();
        // 录制参数 customConfig 中 videoLayout
        List<Map<String, Object>> videoLayout = new ArrayList<>();
        // 录制参数 videoLayout 中 合流视频内容 1
        Map<String, Object> firVideoLayout = new HashMap<>();
        // Layout coordinates are fractions of the mixed frame. Each tile is 0.35 wide: the first
        // spans 0.1 to 0.45 and the second 0.55 to 0.9, leaving 0.1 margins and a 0.1 gap.
        // Vertically each spans about 0.189 to 0.811, so tiles are centred with equal top and
        // bottom margins.
        firVideoLayout.put("uid", firstMixUserId);
        firVideoLayout.put("x_coord", 0.1);
        firVideoLayout.put("y_coord", 0.18888888888888888);
        firVideoLayout.put("width", 0.35);
        firVideoLayout.put("height", 0.6222222222222222);
        firVideoLayout.put("alpha", 1);
        // 录制参数 videoLayout 中 合流视频内容 2
        Map<String, Object> secondVideoLayout = new HashMap<>();
        secondVideoLayout.put("uid", secondMixUserId);
        secondVideoLayout.put("x_coord", 0.55);
        secondVideoLayout.put("y_coord", 0.18888888888888888);
        secondVideoLayout.put("width", 0.35);
        secondVideoLayout.put("height", 0.6222222222222222);
        secondVideoLayout.put("alpha", 1);

        videoLayout.add(firVideoLayout);
        videoLayout.add(secondVideoLayout);
        customConfig.put("videoLayout", videoLayout);
        mixStreamParams.put("customConfig", customConfig);
        mixStreamParams.put("template", "2");
        map.put("mixStreamParams", mixStreamParams);
        Logger.t(TAG).d("recordMap========>" + new Gson().toJson(map));
        // The two zero arguments are passed straight to startServerRecord; a return of 0 is logged
        // as success and anything else as failure, with no retry.
        int result = TKRoomManager.getInstance().startServerRecord(map, 0L, 0L);
        Logger.t(TAG).d("startServerRecord========>" + (result == 0 ? "成功" : "失败"));
    }

    private void stopRecord() {
        int result = TKRoomManager.getInstance().stopServerRecord();
        Logger.t(TAG).d("stopServerRecord========>" + (result == 0 ? "成功" : "失败"));
    }

    /**
     * 退出课堂结束销毁资源
     */
    @Override
    public void onRoomLeaved() {
        Log.e(TAG, "onRoomLeaved: MTMTMT ");
        // Observers are removed only when destroy() started the leave; the renderers and the EGL
        // context are released on every leave.
        if (destroying) {
            TKNotificationCenter.getInstance().removeObserver(this, 1022);
            TKRoomManager.getInstance().registerRoomObserver(null);
            TKRoomManager.getInstance().registerMediaFrameObserver(null);
            destroying = false;
        }
        if (remoteRenderer != null) {
            remoteRenderer.release();
        }
        if (localRenderer != null) {
            localRenderer.release();
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        // The listener hears about the leave only if the activity is still referenced; the
        // callback then runs on its UI thread.
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(() -> {
                notifyLeaveChannel();
            });
        }
    }

    private void notifyLeaveChannel() {
        if (listener != null) {
            listener.onLeaveAVChannel();
            Logger.t(TAG).d("onLeaveChannel leave ok");
        } else {
            Logger.t(TAG).d("onLeaveChannel leave with no listner to callback");
        }
    }

    @Override
    public void onConnectionLost() {
        // The alarm is sent at once, while the failure callback waits 2000 ms on the main looper
        // and is then dropped if the activity has gone by then.
        sendAlarm(true, "connection lost");
        Logger.t(TAG).d("onConnectionLost");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            notifyCreateFailure();
        }, 2000);
    }

    private void notifyCreateFailure() {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onCreateAVChannelFailure();
            }
        }
    }

    /**
     * 出现错误调用此方法
     */
    @Override
    public void onError(int errorStatus, String msg) {
        sendAlarm(true, String.valueOf(errorStatus));
        Logger.t(TAG).d("onError:%s%s", errorStatus, msg);
        // Any status other than 0 and 112 is reported as a join failure. For 3003 with a listener,
        // the listener also gets a kick-out with flag true and the method returns before
        // broadcasting; all other statuses, including 0 and 112, are broadcast as component
        // message 313.
        if (errorStatus != 0 && errorStatus != 112) {
            if (listener != null) {
                listener.onJoinAVChannelFailure();
            }
        }

        if (errorStatus == 3003) {
            if (listener != null) {
                listener.onAVChannelKickOut(true);
                return;
            }
        }
        Map<String, Object> content = new HashMap<>();
        content.put("component_message",
                ComponentMessage.Builder.build(313, errorStatus));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, content);
    }

    /**
     * 通知 SDK 运行时的警告信息
     */
    @Override
    public void onWarning(int warningStatus) {
        // Every warning is both alarmed and broadcast as component message 312, with no filtering
        // by code.
        sendAlarm(false, String.valueOf(warningStatus));
        Logger.t(TAG).d("onWarning->%d", warningStatus);

        Map<String, Object> content = new HashMap<>();
        content.put("component_message",
                ComponentMessage.Builder.build(312, warningStatus));
        MessageDispatcher.broadcast(CMessage.MessageType.WARNING, content);
    }


    /**
     * 某个用户加入成功 会调用此回调
     *
     * @param user           加入的用户信息
     * @param bInitiativeCall 是否是我主动调用(自己加入房间)
     */
    @Override
    public void onUserJoined(RoomUser user, boolean bInitiativeCall) {
        Logger.t(TAG).d("onUserJoined:%s:%b", user.getPeerId(), bInitiativeCall);
        // listener is called here without a null check, so this callback needs a listener to be
        // set.
        if (!listener.isUserIdAvailable(String.valueOf(user.getPeerId()))) {
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(() -> {
                notifyRemoteVideoDecoded();
            });
            // remoteUserId is updated only while the activity is alive, and only for a peer other
            // than ourselves.
            if (!user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getUserId())) {
                remoteUserId = user.getPeerId();
            }
        }
        // Requests the small remote stream by default; this has effect only once remoteUserId is
        // set and remoteStreamMode is positive.
        setRemoteVideoStreamType(false);
        if (listener != null) {
            listener.onUserJoinAVChannel(String.valueOf(user.getPeerId()), true);
        }
    }

    private void notifyRemoteVideoDecoded() {
        if (listener != null) {
            listener.onRemoteVideoDecoded();
        }
    }

    /**
     * 有用户离线
     *
     * @param user 用户信息
     */
    @Override
    public void onUserLeft(RoomUser user, int reason) {
        Logger.t(TAG).d("onUserOffline:%s", user.getPeerId());
        // Users rejected by the listener are ignored, and the leave notice is posted to the UI
        // thread only while the activity exists.
        if (!listener.isUserIdAvailable(String.valueOf(user.getPeerId()))) {
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(() -> {
                notifyUserLeft(user);
            });
        }
    }

    private void notifyUserLeft(RoomUser user) {
        if (listener != null) {
            listener.onUserLeaveAVChannel(String.valueOf(user.getPeerId()));
        }
    }

    public boolean callBackMethodCanBeTriggered() {
        // True during even wall-clock seconds. For example 1234567 ms gives 1234 s, which is even,
        // so stats callbacks that check it return early; about half of the samples are skipped
        // this way.
        return System.currentTimeMillis() / 1000 % 2 == 0;
    }

    /**
     * 用户(或者主持人)将大部分的属性放在RoomUser的properties里,当property变更时都会收到此回调
     *
     * @param user       用户信息
     * @param properties property
     * @param fromId     操作者id, fromId == user.getPeerId() 说明是用户自己操作,否则就是其他用户操作
     */
    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> properties, String fromId) {
        Logger.t(TAG).d("onUserPropertyChanged:%s:%s", user.getPeerId(), fromId);
    }

    @Override
    public void onUserVideoStatus(String userId, int publishState, String track) {
        Logger.t(TAG).d("onUserVideoStatus 2：" + userId + " " + publishState);
        handleVideoStatus(userId, publishState, track);
    }

    @Override
    public void onUserAudioStatus(String userId, int publishState) {
        Logger.t(TAG).d("onUserAudioStatus ：" + userId + " " + publishState);
        // publishState 0 stops audio playback for that user, and any other value starts it.
        if (!listener.isUserIdAvailable(String.valueOf(userId))) {
            return;
        }
        if (publishState == 0) {
            TKRoomManager.getInstance().unPlayAudio(userId);
        } else {
            TKRoomManager.getInstance().playAudio(userId);
        }
    }

    @Override
    public void onUserVideoStatus(String userId, int publishState) {
        Logger.t(TAG).d("onUserVideoStatus 1：" + userId + " " + publishState);
        handleVideoStatus(userId, publishState, null);
    }

    /**
     * 踢出用户离开房间时会收到此回调, reason 为用户被踢的原因
     */
    @Override
    public void onKickout(RoomUser Operator, String peerId, int reasonCode, String reason, boolean bRequest) {
        Logger.t(TAG).d("onKickout: reason is " + reasonCode);
        if (listener != null) {
            // The listener gets true only for reason code 402, and false for every other code.
            listener.onAVChannelKickOut(reasonCode == 402);
        }
    }

    @Override
    public void onGetRoomUserNumBack(int errorCode, int retValue) {
    }

    @Override
    public void onGetRoomPullUrlList(String urlList) {

    }

    @Override
    public void onKickedout(JSONObject reason) {
        try {
            // getInt throws when "reason" is missing or not numeric; the exception is logged and
            // the listener is not called.
            int code = reason.getInt("reason");
            Logger.t(TAG).d("onKickedout: reason is " + code);
            if (listener != null) {
                listener.onAVChannelKickOut(code == 402);
            }
        } catch (Exception ex) {
            Logger.t(TAG).e("onKickedout reason is Error parsing JSON", ex);
        }
    }

    /**
     * 视频数据统计回调
     */
    @Override
    public void onVideoStatsReport(String userId, TkVideoStatsReport videoStats) {
        if (callBackMethodCanBeTriggered()) return;
        Logger.t(TAG).d("onVideoStatsReport=========>" + roomId);
        if (statMonitor != null) {
            // Our own stats go to the local slot. Remote stats need a numeric user id, since
            // parseInt throws otherwise; that exception is caught, so nothing is queued for that
            // sample.
            if (userId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                statMonitor.saveTalkLocalVideoStat(videoStats);
            } else {
                try {
                    statMonitor.saveTalkRemoteVideoStat(videoStats, Integer.parseInt(userId), remoteStreamMode > 0 ? 0 : 1);
                    if (!userId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        queueStats(AlarmFactory.createRemoteVideoTransportStats(videoStats.currentDelay, videoStats.packetsLost));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void queueStats(DelayLostAlarm alarm) {
        pendingStats.add(alarm);
        // A batch goes out once the list holds reportStatInterval entries. For example, with an
        // interval of 5 the fifth alarm triggers one report and the list is emptied; with an
        // interval of 0 or less, every alarm triggers a report.
        if (pendingStats.size() >= reportStatInterval) {
            BasicAlarmReport report = (BasicAlarmReport) AlarmFactory.init(new BasicAlarmReport());
            report.data = pendingStats;
            AlarmDispatcher.getInstance().send(report);
            pendingStats.clear();
        }
    }

    /**
     * 音频数据统计回调
     */
    @Override
    public void onAudioStatsReport(String userId, TkAudioStatsReport audioStats) {
        Logger.t(TAG).d("onAudioStatsReport=========>" + userId);
        if (callBackMethodCanBeTriggered()) return;
        // Only remote audio is queued; the sampling gate runs after the log line, so every
        // callback is logged even when it is skipped.
        if (!userId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            queueStats(AlarmFactory.createRemoteAudioTransportStats(audioStats.currentDelay, audioStats.packetsLost));
        }
    }


    @Override
    public void onGetRoomUsersBack(int errorCode, ArrayList<RoomUser> userList) {
        Logger.t(TAG).d("onGetRoomUsersBack=========>" + roomId + " " + errorCode);
        if (errorCode == 0 && null != userList) {
            Logger.t(TAG).d("onGetRoomUsersBack=========>" + roomId + " " + errorCode + " " + userList.toString());
            // The count is updated only when errorCode is 0 and a list is present; otherwise the
            // previous value stays.
            roomUserCount = userList.size();
        }
    }

    /**
     * 视频第一帧显示时，会收到此回调
     */
    @Override
    public void onFirstVideoFrame(String userId, int type, int width, int height) {
        Logger.t(TAG).d("onFirstVideoFrame=========>" + userId + " " + TKRoomManager.getInstance().getMySelf().getPeerId());
        // Only the first frame of a remote user reaches the listener, on the UI thread; our own
        // first frame is only logged.
        if (listener != null && !userId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && activityRef.get() != null) {
            activityRef.get().runOnUiThread(listener::onRemoteVideoDecoded);
        }
    }

    @Override
    public void onFirstAudioFrame(String peerId, int streamMode) {

    }

    @Override
    public void onGetStreamStatus(int errorCode, JSONObject streamStatus) {

    }

    @Override
    public void onNetworkQuality(int stream_mode, long quality) {

    }

    @Override
    public void onMediaError(int errorCode, String errorMsg) {

    }

    @Override
    public void onAudioVolume(String peerId, int streamMode) {

    }

    @Override
    public void onInfo(int type, String info) {

    }

    @Override
    public void onMessageReceived(RoomUser peer, String streamId, JSONObject message, long seekTs) {

    }

    @Override
    public void onShareMediaState(String userId, int status, Map<String, Object> data) {

    }

    @Override
    public void onUpdateAttributeStream(String userId, long ts, boolean inList, HashMap<String, Object> data) {

    }

    /**
     * 视频第一帧显示时，会收到此回调（多流）
     */
    @Override
    public void onFirstVideoFrame(String userId, int type, int width, int height, String sourceId) {
        Logger.t(TAG).d(TAG, "onFirstVideoFrame 多流: MTMTMT " + userId + " " + TKRoomManager.getInstance().getMySelf().getPeerId());
    }

    /**
     * rtc sdk 音视频数据统计回调
     */
    @Override
    public void onRtcStatsReport(RtcStats rtcStats) {
        if (callBackMethodCanBeTriggered()) return;
        if (statMonitor != null && activityRef.get() != null) {
            Logger.t(TAG).d("saveTalkNetQuality  " + roomId);
            try {
                // Our own peer id must parse as an int; if it does not, the exception is caught
                // and neither stats nor warnings are produced for this sample.
                statMonitor.saveTalkNetQuality(activityRef.get(), Integer.parseInt(TKRoomManager.getInstance().getMySelf().getPeerId()), rtcStats.outNetQuality, rtcStats.inNetQuality);
                Logger.t(TAG).d("saveTalkRtcStats========> " + roomId);
                statMonitor.saveTalkRtcStats(activityRef.get(), rtcStats, TKRoomManager.getInstance().getMySelf().getPeerId(), roomUserCount);
                // Outgoing loss is checked first, so if both rates pass 30, only the local-network
                // message is sent. For example, out 35 and in 50 gives the local message alone.
                if (rtcStats.outVideoPacketLostRate > 30.0F) {
                    MessageDispatcher.sendUiEvent(239, "本地网络不好，可能会影响远端音视频体验");
                } else if (rtcStats.inVideoPacketLostRate > 30.0F) {
                    MessageDispatcher.sendUiEvent(239, "远端网络不好，可能会影响您的音视频体验");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 服务器录制状态改变时，会收到此回调
     */
    @Override
    public void onRoomServerRecordStateChange(TK_RECORD_STATE state, String path, String mediaId, String message) {
        Logger.t(TAG).d("onRoomServerRecordStateChange ");
    }

    /**
     * 服务器录制状态改变时，会收到此回调
     */
    @Override
    public void onRoomServerRecordStateChange(TK_RECORD_STATE state, String message, HashMap<String, Object> mixStreamParams) {
        Logger.t(TAG).d("onRoomServerRecordStateChange ");
    }

    @Override
    public void onRemotePubMsg(String eventID, String eventName, long ts, Object data, boolean inList, String fromID, String associatedMsgID, String associatedUserID) {

    }

    @Override
    public void onRemotePubMsg(String eventID, String eventName, long ts, Object data, boolean inList, String fromID, String associatedMsgID, String associatedUserID, JSONObject extensionData) {

    }

    @Override
    public void onRemotePubMsg(String eventID, String eventName, long ts, String data, boolean inList, String fromID, String associatedMsgID, String associatedUserID) {

    }

    @Override
    public void onRemoteDelMsg(String eventID, String eventName, long ts, Object data, boolean inList, String fromID, String associatedMsgID, String associatedUserID) {

    }

    @Override
    public void onRemoteDelMsg(String eventID, String eventName, long ts, Object data, boolean inList, String fromID, String associatedMsgID, String associatedUserID, JSONObject extensionData) {

    }

    @Override
    public void onRemoteDelMsg(String eventID, String eventName, long ts, String data, boolean inList, String fromID, String associatedMsgID, String associatedUserID) {

    }

    @Override
    public void onVideoStateChange(String userId, String reason, TK_VIDEO_STATE state) {
        Logger.t(TAG).d("onVideoStateChange ");
        if (callBackMethodCanBeTriggered()) return;
        if (!userId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            // Remote video states are collapsed to two values: frozen becomes 0 and every other
            // state becomes 1.
            AlarmDispatcher.getInstance().send(AlarmFactory.createRemoteVideoStateChanged(state == TK_VIDEO_STATE.TK_VIDEO_STATE_FROZEN ? 0 : 1));
        }
    }

    @Override
    public void onAudioStateChange(String userId, TK_AUDIO_STATE state) {
        Logger.t(TAG).d("onAudioStateChange ");
    }

    /**
     * 视频设备状态改变时，会收到此回调
     */
    @Override
    public void onVideoDeviceDisableStateChanged(String userId, boolean disabled) {
        Logger.t(TAG).d("onVideoDeviceDisableStateChanged ");
    }
    @Override
    public void onVideoDeviceStateChanged(String sourceId, int state) {

    }

    @Override
    public void onShareFileState(String userId, int action, Map<String, Object> data) {

    }

    @Override
    public void onAudioRoomSwitch(String userId, boolean enable) {
    }

    @Override
    public void onShareScreenState(String s, int i, Map<String, Object> map) {

    }

    @Override
    public void onUserJoinedOnlyIM(RoomUser user) {

    }


    /**
     * 上报周期
     */
    @Override
    public void setReportStatInterval(int reportStatInterval) {
        Logger.t(TAG).d("setReportStatInterval->%d", reportStatInterval);
        // Only the monitor receives the new interval; queueStats keeps batching by the value read
        // in the constructor.
        if (statMonitor != null) {
            statMonitor.setReportStatInterval(reportStatInterval);
        }
    }

    @Override
    public void setRemoteVideoStreamType(boolean isFullScreen) {
        Logger.t(TAG).d("setRemoteVideoStreamType ");
        if (TextUtils.isEmpty(remoteUserId)) return;
        // With a positive remoteStreamMode, full screen asks for the big stream and otherwise the
        // small one; with zero or less nothing is changed.
        if (remoteStreamMode > 0) {
            TKRoomManager.getInstance().setRemoteDefaultVideoStreamType(isFullScreen ? TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG : TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL);
        }
    }

    /**
     * 初始化 TalkCloud SDK
     */
    private void initTalkCloud() {
        // Called once from the constructor. Secure sockets on port 443 are used and the reconnect
        // count is set to 0 before init.
        final boolean isAcousticEchoCancelerSupported = WebRtcAudioUtils.isAcousticEchoCancelerSupported();
        Logger.t(TAG).e(TAG, "initTalkCloud: MTMTMT isAcousticEchoCancelerSupported:" + isAcousticEchoCancelerSupported);
        TKRoomManager.Builder builder = new TKRoomManager.Builder();
        builder.setUseSecureSocket(true);
        builder.setTkPort(443);
        builder.setCompanyDomain(companyDomain);
        builder.setMaxReconnectCount(0);
        // 维持分辨率
        builder.setTkMaintainResolution(true);
        // 禁用位置请求
        builder.setTkDisableLocationRequest(true);
        TKRoomManager.getInstance().init(activityRef.get(), appId, builder);
        // 设置本地视频镜像显示模式
        TKRoomManager.getInstance().setLocalVideoMirrorMode(TKVideoMirrorMode.TKVideoMirrorModeAuto);
        // Registering here makes this object receive every room callback from construction on;
        // onRoomLeaved clears the registration after destroy().
        TKRoomManager.getInstance().registerRoomObserver(this);
        TKRoomManager.getInstance().setLoggerInfo(Integer.MIN_VALUE, LogFileUtils.getTalkLogPath(activityRef.get()));

        // 配置音视频
        Logger.t(TAG).e("videoProfileOrdinal====>" + videoProfileOrdinal);

        // The profile ordinal must map to a StatusController.VideoProfile value; DeviceUtil
        // converts it to the SDK's VideoProfile.
        TKRoomManager.getInstance().setVideoProfile(DeviceUtil.getVideoTalkProfile(StatusController.VideoProfile.valueOf(videoProfileOrdinal)));
        Logger.t(TAG).e("initTalkCloud====>");
        Logger.t(TAG).d("SDK version:" + TKRoomManager.SDKVERSION);
    }

    /**
     * 处理用户视频流显示逻辑
     *
     * @param userId       用户id
     * @param publishState 用户视频流状态
     * @param deviceId     视频源id
     */
    private void handleVideoStatus(String userId, int publishState, String deviceId) {
        // Users the listener rejects are ignored. For the rest, publishState 1 attaches the stream
        // and any other value detaches it. A non-empty deviceId selects the per-source overloads,
        // and null or empty uses the default source.
        if (listener != null && !listener.isUserIdAvailable(String.valueOf(userId))) {
            return;
        }
        Logger.t(TAG).d("onUserVideoStatus peerId:" + userId + " publishState:" + publishState + " cameraId = " + deviceId + " mySelf:" + TKRoomManager.getInstance().getMySelf().getPeerId());
        if (userId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            if (publishState == 1) {
                // Our own stream is attached only while the SDK still lists us as a room user.
                if (null == TKRoomManager.getInstance().getUser(userId)) return;
                Log.e(TAG, "doPlayVideoNew: MTMTMT local" + localRenderer);
                if (!localRendererInited) {
                    // Both renderers share one EGL context, created on the first init.
                    if (eglBase == null) {
                        eglBase = EglBase.create();
                    }
                    localRenderer.init(eglBase.getEglBaseContext(), null);
                    localRendererInited = true;
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    TKRoomManager.getInstance().playVideo(userId, localRenderer, RendererCommon.ScalingType.SCALE_ASPECT_FIT, deviceId);
                } else {
                    TKRoomManager.getInstance().playVideo(userId, localRenderer, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                }
            } else {
                if (!TextUtils.isEmpty(deviceId)) {
                    TKRoomManager.getInstance().unPlayVideo(userId, deviceId);
                } else {
                    TKRoomManager.getInstance().unPlayVideo(userId);
                }
            }
        } else {
            if (publishState == 1) {
                Logger.t(TAG).d("doPlayVideoNew: MTMTMT remote:" + remoteRenderer);
                // The remote renderer is shared by every remote user, so a later remote publish
                // replaces the stream shown in it.
                if (!remoteRendererInited) {
                    if (eglBase == null) {
                        eglBase = EglBase.create();
                    }
                    remoteRenderer.init(eglBase.getEglBaseContext(), null);
                    remoteRendererInited = true;
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    TKRoomManager.getInstance().playVideo(userId, remoteRenderer, RendererCommon.ScalingType.SCALE_ASPECT_FIT, deviceId);
                } else {
                    TKRoomManager.getInstance().playVideo(userId, remoteRenderer, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                }
            } else {
                if (!TextUtils.isEmpty(deviceId)) {
                    TKRoomManager.getInstance().unPlayVideo(userId, deviceId);
                } else {
                    TKRoomManager.getInstance().unPlayVideo(userId);
                }

            }
        }
    }

    private void sendAlarm(boolean isError, String code) {
        if (isError) {
            // Errors and warnings go through separate alarm factories; the code is passed as a
            // string.
            AlarmDispatcher.getInstance().send(AlarmFactory.createAVChannelErrorAlarm(code));
        } else {
            AlarmDispatcher.getInstance().send(AlarmFactory.createAVChannelWarningAlarm(code));
        }
    }
    @Deprecated
    @Override
    public boolean isLocalUser(String userId) {
        // Always returns false, whatever userId is passed.
        return false;
    }
}
