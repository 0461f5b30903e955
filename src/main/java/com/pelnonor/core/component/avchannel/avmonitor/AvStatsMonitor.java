/*
 * Collects periodic media statistics from three RTC engines: the io.agora.rtc handler types, the
 * TalkCloud RtcStats and TkVideoStatsReport types, and TRTCStatistics. Each engine's values are
 * mapped into shared channel, sent-video and received-video record types and buffered in per-kind
 * lists. When a list reaches getCheckPackCountLimit(), it is handed to AlarmFactory and sent
 * through the shared AlarmDispatcher, then cleared. Network-quality samples also feed a
 * QualityCounter. When its window fills, the averaged tx quality is matched against rules stored
 * under "stat_rule", and a bad-network alarm is sent if the level is above 3.
 * setReportStatInterval must run before any net-quality call, because it is what creates the
 * counter.
 */
package com.pelnonor.core.component.avchannel.avmonitor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talkcloud.media.entity.RtcStats;
import com.talkcloud.room.entity.TkVideoStatsReport;
import com.tencent.trtc.TRTCStatistics;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.net.stat.alarm.NetworkBadReport;
import com.pelnonor.core.net.stat.media.ChannelStat;
import com.pelnonor.core.net.stat.media.LocalVideoStat;
import com.pelnonor.core.net.stat.media.RemoteVideoStat;
import com.pelnonor.core.net.stat.media.ChannelStat.ChannelStatDetail;
import com.pelnonor.core.net.stat.media.LocalVideoStat.SentMediaStat;
import com.pelnonor.core.net.stat.media.RemoteVideoStat.ReceivedVideoStat;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.orhanobut.logger.Logger;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AvStatsMonitor {

    /**
     * Static, so every monitor instance sends through the same dispatcher.
     */
    private static AlarmDispatcher reporter = AlarmDispatcher.getInstance();

    /**
     * Stays null until setReportStatInterval is called, so saveNetQuality, saveTalkNetQuality and
     * the counter delegates throw NullPointerException if they run first.
     */
    private QualityCounter qualityCounter;

    /**
     * Raw interval, read only through getReportStatInterval, which halves it. The default 0
     * disables reporting and makes buffers flush every 150 samples.
     */
    private int reportStatInterval = 0;
    private CopyOnWriteArrayList<ChannelStatDetail> rtcStats;
    /**
     * Only ever appended to, and cleared together with rtcStats when that buffer flushes.
     */
    private CopyOnWriteArrayList<NetQualitySample> netQualities;
    private CopyOnWriteArrayList<SentMediaStat> localVideoStats;
    private CopyOnWriteArrayList<ReceivedVideoStat> remoteVideoStats;

    public AvStatsMonitor(){
        rtcStats = new CopyOnWriteArrayList<>();
        netQualities = new CopyOnWriteArrayList<>();
        localVideoStats = new CopyOnWriteArrayList<>();
        remoteVideoStats = new CopyOnWriteArrayList<>();

        // Every new monitor removes leftover "RtcStat_" files from the log directory before
        // collecting anything.
        deleteOldFile();
    }

    public void saveLocalVideoStat(IRtcEngineEventHandler.LocalVideoStats stat) {
        SentMediaStat item = new SentMediaStat();
        item.sentBitrate = stat.sentBitrate;
        item.sentFrameRate = stat.sentFrameRate;
        // Timestamps on the stat records are in whole seconds, unlike NetQualitySample.time, which
        // keeps milliseconds.
        item.timeStamp = System.currentTimeMillis()/1000;

        localVideoStats.add(item);

        // The list is cleared even when reportLocalVideoStatList returned early because reporting
        // is off. This keeps the buffer at most limit entries. For example, an interval of 60
        // gives a limit of 30, so each batch holds 30 samples.
        int queueLimit = getCheckPackCountLimit();
        if (localVideoStats.size() >= queueLimit) {
            reportLocalVideoStatList();
            localVideoStats.clear();
        }
    }

    public void saveRemoteVideoStat(IRtcEngineEventHandler.RemoteVideoStats stat) {
        ReceivedVideoStat item = new ReceivedVideoStat();
        item.timeStamp = System.currentTimeMillis()/1000;
        item.delay = stat.delay;
        item.receivedBitrate = stat.receivedBitrate;
        item.receivedFrameRate = stat.rendererOutputFrameRate;
        item.decoderOutputFrameRate = stat.decoderOutputFrameRate;
        item.rendererOutputFrameRate = stat.rendererOutputFrameRate;
        item.packetLossRate = stat.packetLossRate;
        item.totalFrozenTime = stat.totalFrozenTime;
        item.frozenRate = stat.frozenRate;
        item.uid = stat.uid;
        item.width = stat.width;
        item.height = stat.height;
        item.rxStreamType = stat.rxStreamType;

        remoteVideoStats.add(item);

        int queueLimit = getCheckPackCountLimit();
        if (remoteVideoStats.size() >= queueLimit) {
            reportRemoteVideoStatList();
            remoteVideoStats.clear();
        }
    }

    public void saveNetQuality(Context context, int uid, int txQuality, int rxQuality){
        NetQualitySample itr = new NetQualitySample();
        itr.time = System.currentTimeMillis();
        itr.uid = uid;
        itr.txQuality = txQuality;
        itr.rxQuality = rxQuality;
        netQualities.add(itr);

        // Delays are passed as 0, so only quality values shape the averages. Once the counter has
        // collected its 5 samples, the report runs and startCounter() begins a fresh window.
        if (qualityCounter.checkCounter(itr.rxQuality, itr.txQuality, 0, 0)) {
            reportNetworkState(context);
            qualityCounter.startCounter();
        }
    }

    public void saveRtcStats(Context context, IRtcEngineEventHandler.RtcStats stat, String channelId, String channelBitRrate){
        ChannelStatDetail item = new ChannelStatDetail();
        item.timeStamp = System.currentTimeMillis()/1000;
        item.users = stat.users;
        item.totalDuration = stat.totalDuration;
        item.txBytes = stat.txBytes;
        item.rxBytes = stat.rxBytes;
        item.txKBitRate = stat.txKBitRate;
        item.rxKBitRate = stat.rxKBitRate;
        item.txAudioKBitRate = stat.txAudioKBitRate;
        item.rxAudioKBitRate = stat.rxAudioKBitRate;
        item.txVideoKBitRate = stat.txVideoKBitRate;
        item.rxVideoKBitRate = stat.rxVideoKBitRate;
        item.cpuAppUsage = stat.cpuAppUsage;
        item.cpuTotalUsage = stat.cpuTotalUsage;

        rtcStats.add(item);
        int queueLimit = getCheckPackCountLimit();
        if(rtcStats.size() >= queueLimit ){
            reportRtcStatList();
            rtcStats.clear();
            // The net-quality history is discarded on the same cadence as the channel stats.
            netQualities.clear();
        }
    }

    /**
     * Deletes every file in the log base directory whose name contains "RtcStat_", whatever its
     * position in the name. A missing directory returns quietly, and any exception is printed
     * rather than thrown.
     */
    public static void deleteOldFile() {
        try {
            File path = new File(LogFileUtils.getLogBasePath(BaseApplication.getContext()));
            if (!path.exists()) {
                return;
            }
            File[] allFiles = path.listFiles();
            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];
                if (file.getName().contains("RtcStat_")) {
                    file.delete();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The live buffer is passed to the factory, and the caller clears it right after this returns.
     * Nothing is sent while the halved interval is 0 or less.
     */
    public void reportRtcStatList() {
        if (getReportStatInterval() <= 0) {
            return;
        }

        ChannelStat channelState = AlarmFactory.createChannelState(rtcStats);
        reporter.send(channelState);
    }

    public void reportLocalVideoStatList() {
        if (getReportStatInterval() <= 0) {
            return;
        }

        LocalVideoStat localVideoState = AlarmFactory.createLocalVideoState(localVideoStats);
        reporter.send(localVideoState);
    }

    public void reportRemoteVideoStatList() {
        if (getReportStatInterval() <= 0) {
            return;
        }

        RemoteVideoStat remoteVideoState = AlarmFactory.createRemoteVideoState(remoteVideoStats);
        reporter.send(remoteVideoState);
    }

    /**
     * Buffer size that triggers a flush: the halved interval, or 150 when that is 0 or less. For
     * example, 60 gives 30, while 1 halves to 0 and so gives 150.
     */
    public int getCheckPackCountLimit() {
        int value = getReportStatInterval();
        if (value <= 0) {
            value = 150;
        }
        return value;
    }

    public int getReportStatInterval(){
        // Integer division, so 5 becomes 2 and 1 becomes 0, which disables reporting.
        return (reportStatInterval/2);
    }

    public void setReportStatInterval(int reportStatInterval){
        this.reportStatInterval = reportStatInterval;
        // Each call replaces the counter with a fresh 5-sample window, dropping any partial
        // window. It also starts the new counter immediately.
        qualityCounter = new QualityCounter(5);
        qualityCounter.startCounter();
    }

    public void reportNetworkState(Context context) {
        int txAvg = qualityCounter.getTxAvg();
        int rxAvg = qualityCounter.getRxAvg();

        // With no stored rules, "[]" parses to an empty list, getMatchRange returns null, the
        // level stays 0 and nothing is sent.
        String statRuleJson = (String) UserDataPrefs.get(context, "stat_rule", "[]");
        Type listType = new TypeToken<List<NetworkStateModel>>() {}.getType();
        List<NetworkStateModel> models = new Gson().fromJson(statRuleJson, listType);

        // Only rules with mode "21" are considered, and a range matches when its level equals
        // txAvg exactly. For example, samples 4,5,4,4,6 trim to (23-6-4)/3 = 4, so a range with
        // level 4 is chosen and an alarm is sent.
        NetworkStateModel.NetworkStatRange matchRange = NetworkStateModel.getMatchRange("21", txAvg, models);
        int qualityLevel = 0;
        if (null != matchRange) {
            qualityLevel = matchRange.getLevel();
        }

        if (qualityLevel <= 3) {
            return;
        }

        NetworkBadReport networkBadReport = AlarmFactory.createNetworkStateAlarm(txAvg, rxAvg, qualityLevel);
        reporter.send(networkBadReport);
    }

    public boolean checkCounter(int rxQuality, int txQuality, int rxDelay, int txDelay){
        return qualityCounter.checkCounter(rxQuality, txQuality, rxDelay, txDelay);
    }

    public void startCounter(){
        qualityCounter.startCounter();
    }

    public void stopCounter(){
        qualityCounter.stopCounter();
    }

    /**
     * talk
     */
    public void saveTalkLocalVideoStat(TkVideoStatsReport stat) {
        SentMediaStat item = new SentMediaStat();
        // Bits per second are divided by 1024 to fill the kilo-unit bitrate field; integer results
        // truncate.
        item.sentBitrate = stat.bitsPerSecond/1024;
        item.sentFrameRate = stat.frameRate;
        item.timeStamp = System.currentTimeMillis()/1000;

        localVideoStats.add(item);

        int queueLimit = getCheckPackCountLimit();
        Logger.t(getClass().getName()).d("saveTalkLocalVideoStat===>"+localVideoStats.size());
        if (localVideoStats.size() >= queueLimit) {
            reportLocalVideoStatList();
            localVideoStats.clear();
        }
    }

    public void saveTalkRemoteVideoStat(TkVideoStatsReport stat, int uid, int rxStreamType) {
        ReceivedVideoStat item = new ReceivedVideoStat();
        item.timeStamp = System.currentTimeMillis()/1000;
        item.receivedBitrate = stat.bitsPerSecond/1024;
        item.decoderOutputFrameRate = stat.frameRate;
        // The float frame rate is narrowed to int for receivedFrameRate; decoderOutputFrameRate
        // takes the value uncast.
        item.receivedFrameRate = (int)stat.frameRate;
        item.uid = uid;
        item.width = (int)stat.farmeWidth;
        item.height = (int)stat.farmeHeight;
        item.rxStreamType = rxStreamType;

        remoteVideoStats.add(item);

        int queueLimit = getCheckPackCountLimit();
        Logger.t(getClass().getName()).d("saveTalkRemoteVideoStat===>"+remoteVideoStats.size());
        if (remoteVideoStats.size() >= queueLimit) {
            reportRemoteVideoStatList();
            remoteVideoStats.clear();
        }
    }


    public void saveTalkNetQuality(Context context, int uid, int txQuality, int rxQuality){
        NetQualitySample itr = new NetQualitySample();
        itr.time = System.currentTimeMillis();
        itr.uid = uid;
        itr.txQuality = txQuality;
        itr.rxQuality = rxQuality;
        netQualities.add(itr);

        if (qualityCounter.checkCounter(itr.rxQuality, itr.txQuality, 0, 0)) {
            reportNetworkState(context);
            qualityCounter.startCounter();
        }
    }

    public void saveTalkRtcStats(Context context, RtcStats stat, String channelId, int users){
        ChannelStatDetail item = new ChannelStatDetail();
        item.timeStamp = System.currentTimeMillis()/1000;
        item.totalDuration = stat.duration;
        item.txBytes = stat.outBytes;
        item.rxBytes = stat.inBytes;
        item.txAudioKBitRate = stat.outAudioBitRate/1024;
        item.rxAudioKBitRate = stat.inAudioBitRate/1024;
        item.txVideoKBitRate = stat.outVideoBitRate/1024;
        item.rxVideoKBitRate = stat.inVideoBitRate/1024;
        // The TalkCloud stats supply no CPU figures, so both fields are fixed at 0. The caller's
        // user count goes into userCount rather than users.
        item.cpuAppUsage = 0;
        item.cpuTotalUsage = 0;
        item.userCount = users;

        rtcStats.add(item);

        Logger.t(getClass().getName()).d("talk stats===>"+stat.toString());
        int queueLimit = getCheckPackCountLimit();
        if(rtcStats.size() >= queueLimit ){
            reportRtcStatList();
            rtcStats.clear();
            netQualities.clear();
        }
    }

    /**
     * TRTC
     */
    public void saveRCRemoteVideoStat( TRTCStatistics.TRTCRemoteStatistics stat, int rxStreamType) {
        ReceivedVideoStat item = new ReceivedVideoStat();
        item.timeStamp = System.currentTimeMillis()/1000;
        item.receivedBitrate = stat.videoBitrate;
        item.receivedFrameRate = stat.frameRate;
        item.decoderOutputFrameRate = stat.frameRate;
        // userId must be a decimal integer string; anything else makes Integer.parseInt throw
        // NumberFormatException.
        item.uid = Integer.parseInt(stat.userId);
        item.width = stat.width;
        item.height = stat.height;
        item.rxStreamType = rxStreamType;

        remoteVideoStats.add(item);

        int queueLimit = getCheckPackCountLimit();
        Logger.t(getClass().getName()).d("saveTalkRemoteVideoStat===>"+remoteVideoStats.size());
        if (remoteVideoStats.size() >= queueLimit) {
            reportRemoteVideoStatList();
            remoteVideoStats.clear();
        }
    }

    public void saveRTLocalVideoStat(TRTCStatistics.TRTCLocalStatistics stat) {
        SentMediaStat item = new SentMediaStat();
        item.sentBitrate = stat.videoBitrate;
        item.sentFrameRate = stat.frameRate;
        item.timeStamp = System.currentTimeMillis()/1000;

        localVideoStats.add(item);

        int queueLimit = getCheckPackCountLimit();
        if (localVideoStats.size() >= queueLimit) {
            reportLocalVideoStatList();
            localVideoStats.clear();
        }
    }

    public void saveRTRtcStats(TRTCStatistics stat, String userId, int userCount){
        ChannelStatDetail item = new ChannelStatDetail();
        item.timeStamp = System.currentTimeMillis()/1000;
        item.totalDuration = 2;
        item.txBytes = stat.sendBytes;
        item.rxBytes = stat.receiveBytes;
        List<TRTCStatistics.TRTCLocalStatistics> local = stat.localArray;
        if (null != local && local.size() > 0) {
            // Every local entry overwrites the tx bitrates, so the last entry in localArray wins.
            for (TRTCStatistics.TRTCLocalStatistics it : local) {
                item.txAudioKBitRate = it.audioBitrate;
                item.txVideoKBitRate = it.videoBitrate;
            }
        }

        List<TRTCStatistics.TRTCRemoteStatistics> remote = stat.remoteArray;
        if (null != remote && remote.size() > 0) {
            for (TRTCStatistics.TRTCRemoteStatistics re : remote) {
                Logger.t(getClass().getName()).d("TRTC remote stats===>"+re.userId + userId);
                // Only the first remote entry whose userId equals the given id fills the rx
                // bitrates. With no match, they keep their default values.
                if (re.userId.equals(userId)) {
                    item.rxAudioKBitRate = re.audioBitrate;
                    item.rxVideoKBitRate = re.videoBitrate;
                    break;
                }
            }
        }

        item.userCount = userCount;
        item.cpuAppUsage = stat.appCpu;
        item.cpuTotalUsage = stat.systemCpu;
        rtcStats.add(item);

        Logger.t(getClass().getName()).d("TRTC stats===>" + stat.toString());
        int queueLimit = getCheckPackCountLimit();
        if(rtcStats.size() >= queueLimit ){
            reportRtcStatList();
            rtcStats.clear();
            netQualities.clear();
        }
    }
}
