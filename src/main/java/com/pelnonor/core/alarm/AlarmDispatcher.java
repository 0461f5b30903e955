package com.pelnonor.core.alarm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.net.report.StatReporter;
import com.pelnonor.core.net.stat.BaseStat;
import com.pelnonor.core.net.stat.alarm.AlarmReport;
import com.pelnonor.core.net.stat.media.ChannelStat;
import com.pelnonor.core.net.stat.media.LocalVideoStat;
import com.pelnonor.core.net.stat.media.RemoteVideoStat;
import com.pelnonor.core.util.UserDataPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 课堂告警与统计的上报。Reports are sent between start and stop, and only while the stat
 * service ("stat_service" pref) is configured. Each report carries the class times and the
 * classroom state set through the setters below under "rts".
 */
public class AlarmDispatcher {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final AlarmDispatcher INSTANCE = new AlarmDispatcher();

    private final Map<String, Object> classroomState = new ConcurrentHashMap<>();
    private final AtomicInteger sendPackCount = new AtomicInteger();
    private final AtomicInteger sendPackUnjoinedCount = new AtomicInteger();
    private final StatReporter reporter = new StatReporter();
    private final Gson gson = new Gson();
    private volatile boolean started;
    private volatile long startTime;
    private volatile long endTime;

    private AlarmDispatcher() {
    }

    public static AlarmDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a classroom session: the packet counters start from 0.
     */
    public void start() {
        sendPackCount.set(0);
        sendPackUnjoinedCount.set(0);
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Serialises the report at once, so callers may clear or reuse their lists right after.
     */
    public void send(BaseStat stat) {
        if (!started || stat == null) {
            return;
        }
        String statService = (String) UserDataPrefs.get(BaseApplication.getContext(), "stat_service", "");
        if (TextUtils.isEmpty(statService)) {
            return;
        }
        stat.startTime = startTime;
        stat.endTime = endTime;
        Map<String, Object> state = new HashMap<>(classroomState);
        state.put("dcSend", sendPackCount.get());
        state.put("dcSendUnjoined", sendPackUnjoinedCount.get());
        stat.rtsParams = state;
        String brief = briefOf(stat);
        RequestBody body = RequestBody.create(JSON, gson.toJson(stat));
        reporter.reportStat(brief, body)
                .subscribe(response -> Logger.t("AlarmDispatcher").d("report %s sent", brief),
                        error -> Logger.t("AlarmDispatcher").d("report %s failed: %s", brief, error.getMessage()));
    }

    public void setVideoDualStream(boolean dualStream) {
        classroomState.put("dualStream", dualStream);
    }

    /**
     * Class start, in seconds.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Class end, in seconds.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setVideoSize(String videoSize) {
        if (videoSize != null) {
            classroomState.put("videoSize", videoSize);
        }
    }

    public void setPenOpen(boolean penOpen) {
        classroomState.put("penOpen", penOpen);
    }

    /**
     * StatusController passes whether the microphone is on.
     */
    public void setMuteMic(boolean micOn) {
        classroomState.put("micOn", micOn);
    }

    public void setVideoMode(int videoMode) {
        classroomState.put("videoMode", videoMode);
    }

    /**
     * Counts one packet sent on the data channel; joined tells whether the room was joined then.
     */
    public void setSendPackCount(boolean joined) {
        sendPackCount.incrementAndGet();
        if (!joined) {
            sendPackUnjoinedCount.incrementAndGet();
        }
    }

    /**
     * The report kind, named like the key its entries are written under.
     */
    private static String briefOf(BaseStat stat) {
        if (stat instanceof ChannelStat) {
            return "stat";
        } else if (stat instanceof LocalVideoStat) {
            return "lv";
        } else if (stat instanceof RemoteVideoStat) {
            return "rv";
        } else if (stat instanceof AlarmReport) {
            return "alarm";
        }
        return "unknown";
    }
}
