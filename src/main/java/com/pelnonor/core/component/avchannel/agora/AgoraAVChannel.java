/*
 * Wraps the Agora RTC engine as an AVChannel: the constructor builds the engine, renderer views
 * and local preview through initEngine, create() joins the named channel, and destroy() leaves it,
 * destroys the engine and tells the listener on the UI thread. The inner AgoraEventHandler
 * receives engine callbacks, filters users through the listener, binds remote video on the UI
 * thread, feeds quality data to the shared AvStatsMonitor and sends alarms and UI events. The
 * monitor must exist before the handler is built, because the handler reads its report interval
 * while it is being constructed. The kickedOut flag is set by an error callback and read by the
 * delayed connection-lost notice.
 */
package com.pelnonor.core.component.avchannel.agora;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.component.avchannel.avmonitor.AvStatsMonitor;
import com.pelnonor.core.component.avchannel.channel.AVChannel;
import com.pelnonor.core.component.avchannel.channel.AVChannel.AVChannelListener;
import com.pelnonor.core.component.avchannel.beauty.BeautyManager;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.net.stat.alarm.AlarmItem;
import com.pelnonor.core.net.stat.alarm.BasicAlarmReport;
import com.pelnonor.core.net.stat.alarm.DelayLostAlarm;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.UserDataPrefs;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc : 声网音视频聊天通道
 */
public class AgoraAVChannel implements AVChannel {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    private final int defaultMode = 1;
    /**
     * Weak so the channel does not keep the activity alive; every use checks get() for null, and a
     * cleared reference skips UI-thread work.
     */
    private WeakReference<Activity> activityRef;
    private SurfaceView localSurfaceView;
    private SurfaceView remoteSurfaceView;
    private int localUid;
    private String channelName;
    private String roomId; //房间号，用来上报使用
    private AVChannelListener listener;
    private RtcEngine engine;
    private AgoraEventHandler engineEventHandler;
    private AvStatsMonitor monitor;
    /**
     * 0 selects the communication profile and 1 live broadcasting as broadcaster;
     * setRemoteVideoStreamType acts only when this is 1.
     */
    private int channelProfile;
    /**
     * -1 means no accepted remote user has joined yet; onUserJoined overwrites it, so only the
     * most recent joiner is tracked.
     */
    private int remoteUid = -1;
    /**
     * Set only in onError for error 123, after which the delayed connection-lost callback no
     * longer reports a create failure.
     */
    private boolean kickedOut = false;

    /**
     * The monitor is assigned before initEngine runs, because initEngine creates
     * AgoraEventHandler, whose field initializer calls monitor.getReportStatInterval().
     */
    public AgoraAVChannel(Activity activity, int localUid, String channelName, String roomId, AVChannelListener listener, int videoProfile, int channelProfile) {
        this.localUid = localUid;
        this.channelName = channelName;
        this.roomId = roomId;
        this.listener = listener;
        this.channelProfile = channelProfile;
        this.monitor = new AvStatsMonitor();
        this.activityRef = new WeakReference<>(activity);
        Log.d("AgoraAVChannel", "roomId: " + roomId + ", " + localUid);
        initEngine(videoProfile);
    }

    /**
     * Matches the id as the decimal text of localUid, so with localUid 42 the id "42" is local
     * while "042", null or "" are not.
     */
    @Override
    public boolean isLocalUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (TextUtils.equals(userId, String.valueOf(localUid))) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 only when the engine exists and the last checked call, startPreview, returned a
     * non-negative code; earlier failures are logged but do not change the result on their own. A
     * missing activity returns -1 before anything is created.
     */
    public int initEngine(int videoProfile) {
        Logger.t("AgoraAVChannel").d("initEngine");

        if (null == this.activityRef.get()) {
            return -1;
        }
        try {

            // The handler is created before RtcEngine.create because the engine takes it as its
            // callback target.
            engineEventHandler = new AgoraEventHandler(activityRef.get());
            this.engine = RtcEngine.create(activityRef.get(), APP_ID, engineEventHandler);

            this.engine.enableWebSdkInteroperability(true);
            this.engine.setLogFile(LogFileUtils.getAgoraLogPath(activityRef.get()));
            this.engine.setLogFileSize(5120);

            this.engine.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_HIGH_QUALITY), Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING));

            // Profile values other than 0 or 1 set neither branch, leaving the SDK's default
            // channel profile and dual-stream setting.
            if (channelProfile == 0) {
                this.engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
                this.engine.enableDualStreamMode(false);
            } else if (channelProfile == 1) {
                this.engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

                this.engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);

                //将视频流设置为双流模式，双流包括一个高分辨率的视频流和一个低分辨率的视频流。
                this.engine.enableDualStreamMode(true);
                this.engine.setVideoQualityParameters(true);
            }
            Logger.t("AgoraAVChannel").d("SDK version:" + RtcEngine.getSdkVersion());

        } catch (Exception ex) {
            // A failed create is logged and sent to the crash reporter as a caught exception;
            // execution continues with engine still null.
            Logger.t("AgoraAVChannel").e("initEngine catch for engine create");
            CrashReport.postCatchedException(ex);
        }

        // Both renderer views are created even if engine creation failed, so the getters return
        // views in either case.
        localSurfaceView = RtcEngine.CreateRendererView(activityRef.get());
        remoteSurfaceView = RtcEngine.CreateRendererView(activityRef.get());


        // Starts at -1 so a null engine yields the -1 result below.
        int err = -1;
        if (null != this.engine) {
            err = this.engine.enableVideo();
            if (err < 0) {
                Logger.t("AgoraAVChannel").e("initEngine->enableVideo failed:%d", err);
            }

            err = this.engine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
            if (err < 0) {
                Logger.t("AgoraAVChannel").e("initEngine->setupLocalVideo failed:%d", err);
            }

            this.engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration());
            if (err < 0) {
                Logger.t("AgoraAVChannel").e("initEngine->setVideoProfile failed:%d", err);
            }

            err = this.engine.setVideoQualityParameters(true);
            if (err < 0) {
                Logger.t("AgoraAVChannel").e("initEngine->setupLocalVideo failed:%d", err);
            }

            // Preview starts before any channel is joined, so the local camera shows as soon as
            // the channel object is built.
            err = this.engine.startPreview();
            if (err < 0) {
                Logger.t("AgoraAVChannel").e("initEngine->setupLocalVideo failed:%d", err);
            }

        } else {
            Logger.t("AgoraAVChannel").e("initEngine catch for engine create");
        }

        if (null == this.engine || 0 > err) {
            return -1;
        }
        return 0;
    }


    /**
     * Reports success to the listener before joining and whatever the join returns; the join code
     * is only logged, and actual joining is reported later through onJoinChannelSuccess.
     */
    @Override
    public void create() {
        Logger.t("AgoraAVChannel").d("createChannel");

        if (null != listener) {
            listener.onCreateAVChannelSuccess();
        }

        int result = 0;

        if (null != engine) {
            // Joins with no token and no extra info, using localUid as this client's uid so
            // callbacks can be matched by isLocalUser.
            result = engine.joinChannel(null, channelName, null, localUid);
        }
        Logger.t("AgoraAVChannel").d("createChannel:%d", result);
    }


    /**
     * Order matters: the counter stops, preview stops and the channel is left while the engine
     * still exists, then doQuitClean destroys it and schedules the leave notice.
     */
    @Override
    public void destroy() {
        Logger.t("AgoraAVChannel").d("quit");
        if (null != monitor) {
            monitor.stopCounter();
        }

        if (null != engine) {
            engine.stopPreview();
            engine.leaveChannel();
        }
        // Runs even when engine is already null, so the listener still gets onLeaveAVChannel if
        // the activity is alive.
        doQuitClean();
        engine = null;
        engineEventHandler = null;
    }

    @Override
    public SurfaceView getLocalSurfaceView() {
        return localSurfaceView;
    }

    @Override
    public SurfaceView getRemoteSurfaceView() {
        return remoteSurfaceView;
    }

    /**
     * Each mute method starts the quality counter after the mute call, even when the engine is
     * null.
     */
    @Override
    public void muteLocalAudio(boolean mute) {
        if (null != engine) {
            engine.muteLocalAudioStream(mute);
        } else {
            Logger.t("AgoraAVChannel").e("muteLocalAudio with null engine");
        }
        //开始统计音视频质量
        if (monitor != null) {
            monitor.startCounter();
        }
    }

    /**
     * Mutes the local video stream as well as all incoming video, so mute true stops video in both
     * directions.
     */
    @Override
    public void muteAllRemoteVideo(boolean mute) {
        //开始统计音视频质量
        if (null != monitor) {
            monitor.startCounter();
        }
        if (null != engine) {
            engine.muteLocalVideoStream(mute);
            engine.muteAllRemoteVideoStreams(mute);
        } else {
            Logger.t("AgoraAVChannel").e("muteAllRemoteVideo with null engine");
        }
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        if (null != engine) {
            engine.muteLocalVideoStream(mute);
        } else {
            Logger.t("AgoraAVChannel").e("muteLocalVideo with null engine");
        }
        //开始统计音视频质量
        if (null != monitor) {
            monitor.startCounter();
        }
    }

    @Override
    @Deprecated
    public void muteAllVideo(boolean mute) {
        Logger.t("AgoraAVChannel").d("muteAllVideo->" + mute);
        if (null != engine) {
            engine.muteAllRemoteVideoStreams(mute);
        } else {
            Logger.t("AgoraAVChannel").e("muteAllVideo with null engine");
        }
        //开始统计音视频质量
        if (null != monitor) {
            monitor.startCounter();
        }
    }

    /**
     * True only when the engine exists and switchCamera returns 0; any other code or a null engine
     * gives false.
     */
    @Override
    public boolean switchCamera() {
        Logger.t("AgoraAVChannel").d("switchCamera begin");

        if (null != engine) {
            if (0 == engine.switchCamera()) {
                Logger.t("AgoraAVChannel").d("switchCamera end ok");
                return true;
            } else {
                Logger.t("AgoraAVChannel").d("switchCamera end failed");
                return false;
            }
        } else {
            Logger.t("AgoraAVChannel").e("switchCamera with null engine");
            return false;
        }
    }

    /**
     * Does nothing without an engine, a category, or options from that category.
     */
    @Override
    public void setBeauty(boolean enable, BeautyManager.BeautyCategory category) {
        if (engine == null) {
            return;
        }
        if (category == null || category.getBeautyOptions() == null) {
            return;
        }
        engine.setBeautyEffectOptions(enable, category.getBeautyOptions());
    }


    /**
     * RtcEngine.destroy() is static and is called even when the engine field is already null.
     */
    @Override
    public void cleanEngine() {
        if (null != monitor) {
            monitor.stopCounter();
        }
        RtcEngine.destroy();
        if (null != engine) {
            engine = null;
        }
    }


    /**
     * Cleanup first, then the leave notice is posted to the UI thread so listener code runs there.
     */
    public void doQuitClean() {
        cleanEngine();

        if (null != activityRef.get()) {
            activityRef.get().runOnUiThread(this::notifyLeaveChannel);
        }
    }

    private void notifyLeaveChannel() {
        if (null != listener) {
            listener.onLeaveAVChannel();
            Logger.t("AgoraAVChannel").d("onLeaveChannel leave ok");
        } else {
            Logger.t("AgoraAVChannel").d("onLeaveChannel leave with no listner to callback");
        }

    }

    /**
     * High maps to stream type 0 and low to 1, and this is a no-op outside profile 1 or before a
     * remote user joined.
     */
    @Override
    public void setRemoteVideoStreamType(boolean high) {
        if ((channelProfile == 1) && remoteUid != -1) {
            if (high) {
                engine.setRemoteVideoStreamType(remoteUid, 0);
            } else {
                engine.setRemoteVideoStreamType(remoteUid, 1);
            }
        }
    }

    @Override
    public void setReportStatInterval(int reportStatInterval) {
        Logger.t("AgoraAVChannel").d("setReportStatInterval->%d", reportStatInterval);
        if (null != monitor) {
            monitor.setReportStatInterval(reportStatInterval);
        }
    }


    /**
     * Inner class so callbacks can reach the engine, listener, monitor, remote view and kickedOut
     * of the enclosing channel.
     */
    public class AgoraEventHandler extends IRtcEngineEventHandler {
        private WeakReference<Activity> activityRef;

        public AgoraEventHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Read once when the handler is built, so the batch size for transport stats stays fixed
         * for this handler's life.
         */
        private int reportInterval = monitor.getReportStatInterval();
        private List<AlarmItem> statsBuffer = new ArrayList<>(reportInterval);

        @Override
        public void onConnectionLost() {
            reportAlarm(true, "connection lost");
            Logger.t("AgoraAVChannel").d("onConnectionLost");
            // The failure notice is delayed 2000 ms on the main looper so an error 123 arriving
            // meanwhile can set kickedOut and suppress it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延时2秒后再通知创建失败，已被踢出时不再通知
                    if (kickedOut) {
                        return;
                    }
                    if (null != activityRef.get()) {
                        listener.onCreateAVChannelFailure();
                    }
                }
            }, 2000);

        }

        /**
         * Users the listener rejects are ignored; accepted ones get the shared remote view, become
         * remoteUid and are switched to the low stream.
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.t("AgoraAVChannel").d("onUserJoined:%d:%d", uid, elapsed);
            boolean available = listener.isUserIdAvailable(String.valueOf(uid));
            if (!available) {
                return;
            }

            if (null != activityRef.get()) {
                // Canvas binding goes to the UI thread because it touches a SurfaceView; the rest
                // of the method runs on the callback thread without waiting for it.
                activityRef.get().runOnUiThread(() -> setupRemoteVideoOnJoin(uid));
            }
            remoteUid = uid;
            setRemoteVideoStreamType(false);
            listener.onUserJoinAVChannel(String.valueOf(uid), true);
        }

        /**
         * The single remoteSurfaceView is rebound to each accepted uid, so a later joiner takes
         * over the view.
         */
        private void setupRemoteVideoOnJoin(int uid) {
            if (null != engine) {
                engine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
            listener.onRemoteVideoDecoded();
        }

        /**
         * Only accepted users produce onUserLeaveAVChannel, and only while the activity is alive.
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            Logger.t("AgoraAVChannel").d("onUserOffline:%d:%d", uid, reason);
            boolean available = listener.isUserIdAvailable(String.valueOf(uid));
            if (!available) {
                return;
            }

            if (null != activityRef.get()) {
                activityRef.get().runOnUiThread(() -> notifyUserOffline(uid));
            }
        }

        private void notifyUserOffline(int uid) {
            listener.onUserLeaveAVChannel(String.valueOf(uid));
        }

        /**
         * The listener is told of a successful join only when it accepts the uid the engine
         * reports for this client.
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger.t("AgoraAVChannel").d("onJoinChannelSuccess:%d:%d", uid, elapsed);
            super.onJoinChannelSuccess(channel, uid, elapsed);
            boolean available = listener.isUserIdAvailable(String.valueOf(uid));
            if (!available) {
                return;
            }

            listener.onJoinAVChannelSuccess(1);
        }

        /**
         * Returns when state is 2; otherwise reason 3 raises the banned alarm and reason 2 the
         * interrupted alarm, while other reasons only call super.
         */
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            if (state == 2) {
                return;
            }

            switch (reason) {
                case 3:
                    reportAlarm(true, "connection banned");
                    Logger.t("AgoraAVChannel").d("onConnectionBanned->%s", "connection banned");
                    break;
                case 2:
                    reportAlarm(true, "connection interrupted");
                    Logger.t("AgoraAVChannel").d("onConnectionInterrupted->%s", "connection interrupted");
                default:
                    break;
            }
        }

        /**
         * Each warning is sent as a non-error alarm and also broadcast as a component message
         * built from code 312 and the warning value.
         */
        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            reportAlarm(false, String.valueOf(warn));
            Logger.t("AgoraAVChannel").d("onWarning->%d", warn);

            Map<String, Object> payload = new HashMap<>();
            payload.put("component_message", ComponentMessage.Builder.build(312, warn));
            MessageDispatcher.broadcast(CMessage.MessageType.WARNING, payload);
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();

            reportAlarm(true, "connection interrupted");
            Logger.t("AgoraAVChannel").d("onConnectionInterrupted->%s", "connection interrupted");
        }

        @Override
        public void onConnectionBanned() {
            super.onConnectionBanned();

            reportAlarm(true, "connection banned");
            Logger.t("AgoraAVChannel").d("onConnectionBanned->%s", "connection banned");
        }

        /**
         * Binds the same view as onUserJoined again once the first frame is decoded, so
         * onRemoteVideoDecoded can reach the listener twice for one user.
         */
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Logger.t("AgoraAVChannel").d("onFirstRemoteVideoDecoded:%d,w*h:%d*%d,time:%d", uid, width, height, elapsed);
            boolean available = listener.isUserIdAvailable(String.valueOf(uid));
            if (!available) {
                return;
            }

            if (null != activityRef.get()) {
                activityRef.get().runOnUiThread(() -> setupRemoteVideo(uid));
            }
        }

        private void setupRemoteVideo(int uid) {
            if (null != engine) {
                engine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
            listener.onRemoteVideoDecoded();
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (null != monitor) {
                monitor.saveLocalVideoStat(stats);
            }
        }

        /**
         * Stats for users the listener rejects are dropped before reaching the monitor.
         */
        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            boolean available = listener.isUserIdAvailable(String.valueOf(stats.uid));
            if (!available) {
                return;
            }
            if (null != monitor) {
                monitor.saveRemoteVideoStat(stats);
            }

        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (null != activityRef.get()) {
                if (null != monitor) {
                    monitor.saveNetQuality(activityRef.get(), uid, txQuality, rxQuality);
                }
            }
        }

        /**
         * The monitor receives stats with channelName and roomId only while the activity is alive;
         * the CPU and packet-loss checks run either way.
         */
        @Override
        public void onRtcStats(RtcStats stats) {
            if (null != activityRef.get()) {
                if (null != monitor) {
                    monitor.saveRtcStats(activityRef.get(), stats, channelName, roomId);
                }
            }

            //CPU占用过高时提醒，同一房间只提醒一次
            String channelId = (String) UserDataPrefs.get(BaseApplication.getContext(), "cpu_remind_room_id", "");
            // Example: prefs hold "a", this channel is "b" and usage is 0.95, so "b" is stored and
            // UI event 236 is sent; later stats in "b" match and send nothing.
            if (!channelName.equals(channelId) && stats.cpuTotalUsage >= 0.9) {
                // 记录已提醒的房间
                UserDataPrefs.put(BaseApplication.getContext(), "cpu_remind_room_id", channelName);
                MessageDispatcher.sendUiEvent(236);
            }

            // 对上下行流进行丢包统计，发出预警通知
            if (stats.txPacketLossRate > 30) {
                MessageDispatcher.sendUiEvent(239, "本地网络不好，可能会影响远端音视频体验");
            } else if (stats.rxPacketLossRate > 30) {
                MessageDispatcher.sendUiEvent(239, "远端网络不好，可能会影响您的音视频体验");
            }

        }

        /**
         * Every error raises an error alarm; 123 marks the channel as kicked out and tells the
         * listener, and any other code is broadcast as a component message with code 313.
         */
        @Override
        public void onError(int error) {
            super.onError(error);
            reportAlarm(true, String.valueOf(error));
            Logger.t("AgoraAVChannel").d("onError:%d", error);
            if (123 == error) {
                kickedOut = true;
                listener.onAVChannelKickOut(true);
            } else {
                Map<String, Object> payload = new HashMap<>();
                payload.put("component_message", ComponentMessage.Builder.build(313, error));
                MessageDispatcher.broadcast(CMessage.MessageType.ERROR, payload);
            }
        }


        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Logger.t("AgoraAVChannel").d("onRemoteVideoStateChanged:uid:%d state:%d", uid, state);
            AlarmDispatcher.getInstance().send(AlarmFactory.createRemoteVideoStateChanged(state));
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            // Unmuting and then muting leaves the local stream muted whatever state it was in
            // before.
            if (error == 3 || error == 4) {
                // 相机被占用或采集失败时，主动关闭本地视频
                engine.muteLocalVideoStream(false);
                engine.muteLocalVideoStream(true);
            }
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
            collectTransportStats(AlarmFactory.createRemoteVideoTransportStats(delay, lost));
        }

        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate);
            collectTransportStats(AlarmFactory.createRemoteAudioTransportStats(delay, lost));
        }

        /**
         * Audio and video samples share one buffer; with reportInterval 10, five video and five
         * audio callbacks send one report on the tenth sample, then the buffer is cleared. An
         * interval of 0 or less sends on every sample.
         */
        private void collectTransportStats(DelayLostAlarm delayLostAlarm) {
            statsBuffer.add(delayLostAlarm);
            if (statsBuffer.size() >= reportInterval) {
                BasicAlarmReport report = AlarmFactory.init(new BasicAlarmReport());
                report.data = statsBuffer;
                AlarmDispatcher.getInstance().send(report);
                statsBuffer.clear();
            }
        }

        /**
         * Chooses the error or warning alarm type and sends it through the shared AlarmDispatcher
         * instance.
         */
        private void reportAlarm(boolean isError, String error) {
            if (isError) {
                AlarmDispatcher.getInstance().send(AlarmFactory.createAVChannelErrorAlarm(error));
            } else {
                AlarmDispatcher.getInstance().send(AlarmFactory.createAVChannelWarningAlarm(error));
            }
        }

    }

}
