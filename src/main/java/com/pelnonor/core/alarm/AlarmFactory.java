/*
 * Builds the report objects that AlarmDispatcher later sends. Each alarm factory fills one
 * AlarmItem or a subclass with an event, a description, a level and a timestamp, then wraps it
 * alone in a new report. Each stat factory converts a list of entries into maps and puts them in
 * the report's data. Every report passes through init for the common fields. The two transport
 * factories return only a DelayLostAlarm item, not a report, so the caller must gather those items
 * into a report itself.
 */
package com.pelnonor.core.alarm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.net.app.AppInfo;
import com.pelnonor.core.net.stat.BaseStat;
import com.pelnonor.core.net.stat.alarm.AlarmItem;
import com.pelnonor.core.net.stat.alarm.BasicAlarmReport;
import com.pelnonor.core.net.stat.alarm.DelayLostAlarm;
import com.pelnonor.core.net.stat.alarm.NetworkAlarm;
import com.pelnonor.core.net.stat.alarm.NetworkBadReport;
import com.pelnonor.core.net.stat.media.ChannelStat;
import com.pelnonor.core.net.stat.media.ChannelStat.ChannelStatDetail;
import com.pelnonor.core.net.stat.media.LocalVideoStat;
import com.pelnonor.core.net.stat.media.LocalVideoStat.SentMediaStat;
import com.pelnonor.core.net.stat.media.RemoteVideoStat;
import com.pelnonor.core.net.stat.media.RemoteVideoStat.ReceivedVideoStat;
import com.pelnonor.core.util.UserDataPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课堂告警与统计数据的构造。Every report gets the common fields from init; AlarmDispatcher adds
 * the class times and the classroom state when it sends it.
 */
public class AlarmFactory {

    /**
     * Fills the fields every report carries: version, platform, role, room, user, device, app
     * version, channel, data environment and network type.
     */
    public static <T extends BaseStat> T init(T report) {
        // Reads the role, room and user from UserDataPrefs and the device from Build, then returns
        // the same object it was given, so calls can nest as in init(new ChannelStat()).
        Context context = BaseApplication.getContext();
        report.ver = BaseStat.VERSION;
        report.platform = BaseStat.PLATFORM;
        // A stored true flag gives "Teacher". An unset flag falls back to false and gives
        // "Student".
        report.role = (Boolean) UserDataPrefs.get(context, "user_role", false) ? "Teacher" : "Student";
        // String.valueOf turns the stored value into text. With no room stored, the default 0
        // gives "0", and with no user stored, uid is an empty string.
        report.roomId = String.valueOf(UserDataPrefs.get(context, "room_id", 0));
        report.uid = String.valueOf(UserDataPrefs.get(context, "user_id", ""));
        report.sysVer = Build.VERSION.RELEASE;
        report.manufacture = Build.MANUFACTURER;
        report.appVer = AppInfo.getAppVer(context);
        report.appChannel = AppInfo.getAppChannel(context);
        report.development = AppInfo.getAppId();
        report.network = getNetworkType(context);
        return report;
    }

    public static BasicAlarmReport createUserQuitAlarm() {
        // Like every factory built on createAlarm, this returns a report holding exactly one item.
        return createAlarm("userquit", "用户退出教室", AlarmItem.ALARM_LEVEL_TIPS);
    }

    public static BasicAlarmReport createAppBackgroundAlarm(boolean background) {
        // Going to the background is a warning, while coming back is only a tip, so each change
        // sends one alarm under its own event name.
        return background
                ? createAlarm("background", "应用切到后台", AlarmItem.ALARM_LEVEL_WARNING)
                : createAlarm("foreground", "应用回到前台", AlarmItem.ALARM_LEVEL_TIPS);
    }

    public static BasicAlarmReport createUserEnterAvAlarm(boolean enter) {
        return enter
                ? createAlarm("remotejoin", "对方进入音视频频道", AlarmItem.ALARM_LEVEL_TIPS)
                : createAlarm("remoteleave", "对方离开音视频频道", AlarmItem.ALARM_LEVEL_WARNING);
    }

    public static BasicAlarmReport createKickOutAlarm() {
        return createAlarm("kickout", "被踢出音视频频道", AlarmItem.ALARM_LEVEL_ERROR);
    }

    public static BasicAlarmReport createCameraPermissionAlarm() {
        return createAlarm("camerapermission", "没有摄像头权限", AlarmItem.ALARM_LEVEL_ERROR);
    }

    public static BasicAlarmReport createMicPermissionAlarm() {
        return createAlarm("micpermission", "没有麦克风权限", AlarmItem.ALARM_LEVEL_ERROR);
    }

    public static BasicAlarmReport createRemoteVideoStateChanged(int state) {
        // The raw state number is appended to the description, so state 2 gives "远端视频状态:2". The
        // alarm is sent at the hidden level.
        return createAlarm("remotevideostate", "远端视频状态:" + state, AlarmItem.ALARM_LEVEL_HIDE);
    }

    public static BasicAlarmReport createAVChannelErrorAlarm(String error) {
        // The caller's error text becomes the description unchanged. The warning factory below
        // does the same with its text.
        return createAlarm("averror", error, AlarmItem.ALARM_LEVEL_ERROR);
    }

    public static BasicAlarmReport createAVChannelWarningAlarm(String warning) {
        return createAlarm("avwarning", warning, AlarmItem.ALARM_LEVEL_WARNING);
    }

    public static BasicAlarmReport createDataChannelConnectAlarm() {
        return createAlarm("dcconnect", "数据通道已连接", AlarmItem.ALARM_LEVEL_HIDE);
    }

    public static BasicAlarmReport createDataChannelAuthAlarm() {
        return createAlarm("dcauth", "数据通道鉴权成功", AlarmItem.ALARM_LEVEL_HIDE);
    }

    /**
     * One transport sample; the channels batch these into one BasicAlarmReport.
     */
    public static DelayLostAlarm createRemoteVideoTransportStats(long delay, long lost) {
        // createDelayLost sets the hidden level. Delay and loss are stored exactly as given, with
        // no unit conversion.
        return createDelayLost("videotransport", "远端视频传输", delay, lost);
    }

    public static DelayLostAlarm createRemoteAudioTransportStats(long delay, long lost) {
        return createDelayLost("audiotransport", "远端音频传输", delay, lost);
    }

    public static NetworkBadReport createNetworkStateAlarm(int txAvg, int rxAvg, int level) {
        NetworkAlarm alarm = new NetworkAlarm();
        // The event name and description come from NetworkBadReport's constants, and the level is
        // always a warning. netstat keeps the caller's level number.
        fillItem(alarm, NetworkBadReport.EVENT_NAME, NetworkBadReport.EVENT_DESC, AlarmItem.ALARM_LEVEL_WARNING);
        alarm.txAvg = txAvg;
        alarm.rxAvg = rxAvg;
        alarm.netstat = level;
        NetworkBadReport report = init(new NetworkBadReport());
        report.data = new ArrayList<>();
        report.data.add(alarm);
        return report;
    }

    public static ChannelStat createChannelState(List<ChannelStatDetail> stats) {
        List<Map<String, Object>> data = new ArrayList<>();
        // Entries are converted in list order. An empty list gives a report with an empty data
        // list, and a null list throws NullPointerException here, before init runs.
        for (ChannelStatDetail stat : stats) {
            data.add(stat.convert());
        }
        ChannelStat report = init(new ChannelStat());
        report.data = data;
        return report;
    }

    public static LocalVideoStat createLocalVideoState(List<SentMediaStat> stats) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (SentMediaStat stat : stats) {
            data.add(stat.convert());
        }
        LocalVideoStat report = init(new LocalVideoStat());
        report.data = data;
        return report;
    }

    public static RemoteVideoStat createRemoteVideoState(List<ReceivedVideoStat> stats) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (ReceivedVideoStat stat : stats) {
            data.add(stat.convert());
        }
        RemoteVideoStat report = init(new RemoteVideoStat());
        report.data = data;
        return report;
    }

    private static BasicAlarmReport createAlarm(String event, String desc, int level) {
        AlarmItem item = new AlarmItem();
        fillItem(item, event, desc, level);
        BasicAlarmReport report = init(new BasicAlarmReport());
        // A fresh single-item list, so reports never share their data.
        report.data = new ArrayList<>();
        report.data.add(item);
        return report;
    }

    /**
     * Returns only the item. Without batching by the caller it carries none of the common fields
     * that init adds.
     */
    private static DelayLostAlarm createDelayLost(String event, String desc, long delay, long lost) {
        DelayLostAlarm alarm = new DelayLostAlarm();
        fillItem(alarm, event, desc, AlarmItem.ALARM_LEVEL_HIDE);
        alarm.delay = delay;
        alarm.lost = lost;
        return alarm;
    }

    private static void fillItem(AlarmItem item, String event, String desc, int level) {
        item.event = event;
        item.desc = desc;
        item.level = level;
        // Seconds, by integer division that truncates. For example, 1,700,000,000,999 ms becomes
        // 1,700,000,000.
        item.timeStamp = System.currentTimeMillis() / 1000;
    }

    private static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing ConnectivityManager, no active network, and a network that is not connected
        // all report "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
