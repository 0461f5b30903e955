/*
 * An abstract classroom activity that gathers network, settings and doodle statistics and hands
 * finished JSON bodies to the subclass through sendStat. On creation it registers for
 * network-state callbacks and loads the network-level rules saved under "stat_rule". EventBus
 * handlers then run on background threads. Stat events are turned into request bodies. Net-stat
 * events are matched against the rules, can raise a "networkbad" alarm, and update the status
 * display and data channel on the UI thread. Doodle touches are tagged with the current page's
 * tunes id and passed to the doodle controller. Subclasses supply the student and teacher status
 * views and the transport.
 */
package com.pelnonor.pandalibrary.classroom;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.NetworkUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.NetworkStateManager;
import com.pelnonor.pandalibrary.base.model.NetworkStatModel;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleCallback;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleController;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleStats;
import com.pelnonor.pandalibrary.classroom.model.MusicAndDoodleModel;
import com.pelnonor.pandalibrary.common.DoodleFragment;
import com.pelnonor.pandalibrary.common.adapter.DoodleFragmentAdapter;
import com.pelnonor.pandalibrary.common.utils.ResolutionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ClassroomActivity extends BaseActivity implements NetworkStateManager
        .Listener, DoodleCallback {
    protected static int reportDelay = 300;

    protected String roomId = "";
    protected String classId = "";

    // 用户角色 老师/学生
    public enum UserRole {
        USER_STUDENT,
        USER_TEACHER
    }
    /**
     * Chooses between student and teacher display in updateLocalNetStatus and sets the "r" and
     * "uid" fields of every request body.
     */
    protected UserRole userRole = UserRole.USER_STUDENT;

    protected int videoSize;
    protected boolean reportEnabled = false;

    // 保存翻译笔迹数据
    protected CopyOnWriteArrayList<MusicAndDoodleModel> musicAndDoodleModels = new CopyOnWriteArrayList<>();

    protected AlertDialog alertDialog = null;

    protected long startTime;
    protected long endTime;
    public String sessionId;

    protected boolean stopped = false;
    /**
     * buildSettingsInfo dereferences this, so it must be set before any report body is built.
     */
    protected StateController stateController;
    // 涂鸦滑动控件
    PandaViewPager viewPager;
    // 涂鸦fragment
    public DoodleFragmentAdapter pagerAdapter;

    // 远端是否在线
    protected boolean remoteOnline = false;

    protected int pageIndex = 0;

    /**
     * Reported as videoDualStream true only when it equals 1.
     */
    private int dualStreamMode;
    private List<NetworkStatModel> netStatRanges;

    /**
     * The tunes id captured on touch down. While it is 0 (no stroke started), move and up events
     * are dropped.
     */
    private int doodleIndex;
    private DoodleController doodleController;
    private boolean loaded = false;
    private int statCounter = 0;
    private int retryCount = 0;
    private Disposable timerDisposable;
    private Disposable reportDisposable;
    private DataChannelSender dataChannel;

    /**
     * Volatile because the async event handlers may read it off the main thread; stopRunning
     * clears it.
     */
    protected volatile boolean running = true;

    protected CountDownLatch readyLatch = null;

    protected Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkStateManager.init(getApplication());
        // Paired with removeListener in onDestroy.
        NetworkStateManager.getInstance(this).addListener(this);
        // The network levels saved from the app config; handleNetStat matches each event in them.
        netStatRanges = new Gson().fromJson((String) UserDataPrefs.get(this, "stat_rule", "[]"),
                new TypeToken<List<NetworkStatModel>>() {}.getType());

        // Brings back the intent that onSaveInstanceState stored, so getIntent returns it after
        // recreation.
        restoreIntent(savedInstanceState);
    }

    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        Logger.t("ClassroomActivity").d("onDestroy");
        EventBus.getDefault().unregister(this);
        NetworkStateManager.getInstance(this).removeListener(this);
        // Calls stopRunning only if the flag is still set. Subscriptions are disposed and the
        // doodle callback is detached before super.onDestroy.
        if (running) {
            stopRunning();
        }
        disposeSubscriptions();
        if (doodleController != null) {
            doodleController.detachCallback(this);
        }

        super.onDestroy();
    }

    /**
     * ASYNC mode runs this on a background thread, so the request body is built and handed to
     * sendStat off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ClassroomStatReportEvent event) {
        reportStat(event.getData(), event.getDataName());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ClassroomNetStatEvent event) {
        // Logs the sums of the two rx readings and the two tx readings.
        Logger.t("ClassroomActivity").d("onEvent->ClassroomNetStatReportEvent" +
                "->rx/tx:%d:%d", event.getRxFirst() + event.getRxSecond(), event
                .getTxFirst() + event.getTxSecond());
        handleNetStat(event);
    }

    public void onDoodleDown(float offsetX, float offsetY, int pointerId) {
        if (doodleController == null || pagerAdapter == null || viewPager == null)
            return;

        int count = pagerAdapter.getCount();
        // The guard keeps getItem from being called on an empty adapter.
        if (count < 1) {
            return;
        }
        // Records the id of the page that is showing at touch down. Later move and up events reuse
        // it even if the pager changes page mid-stroke.
        doodleIndex = ((DoodleFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getTunesId();

        doodleController.onDown(offsetX, offsetY, doodleIndex, pointerId);
    }

    public void onDoodleMove(float offsetX, float offsetY, int pointerId) {
        if (doodleController == null || pagerAdapter == null || viewPager == null)
            return;

        int count = pagerAdapter.getCount();
        if (count < 1) {
            return;
        }

        if (doodleIndex == 0)
            return;

        doodleController.onMove(offsetX, offsetY, doodleIndex, pointerId);
    }

    public void onDoodleUp(float offsetX, float offsetY, int pointerId) {
        if (doodleController == null || pagerAdapter == null || viewPager == null)
            return;

        int count = pagerAdapter.getCount();
        if (count < 1) {
            return;
        }

        if (doodleIndex == 0)
            return;

        doodleController.onUp(offsetX, offsetY, doodleIndex, pointerId);
    }

    /**
     * Combines the session, role ("s" or "t"), user, app, OS and device fields, the network type,
     * the start and end times, the settings snapshot and the doodle send counts into one map. It
     * puts the caller's rows under key and serialises the map to a JSON body.
     */
    public RequestBody buildRequestBody(List<Map<String, Object>> values, String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sessionId);
        params.put("r", userRole == UserRole.USER_STUDENT ? "s" : "t");
        params.put("pf", "android");
        params.put("uid", AppLogs.getUserId(this, userRole == UserRole.USER_TEACHER));
        params.put("av", (String) UserDataPrefs.get(this, "app_version", ""));
        params.put("ov", Build.VERSION.RELEASE);
        params.put("dev", Build.MODEL);
        params.put("fac", Build.MANUFACTURER);
        params.put("v", "1.0.1");
        params.put("chn", (String) UserDataPrefs.get(this, "app_channel", ""));

        params.put("nt", NetworkUtils.getCurrentNetworkType(this));

        // The key names the payload, such as "stat", "lv" or "rv" from a ClassroomStatReportEvent,
        // or "alarm" from reportAlarm.
        params.put(key, values);

        params.put("startTime", startTime);
        params.put("endTime", endTime);

        params.put("sinfo", buildSettingsInfo());
        // buildRtsInfo resets the doodle counters, so each body carries only the sends since the
        // previous body.
        params.put("rts", buildRtsInfo());

        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        return RequestBody.create(JSON, json);
    }

    public boolean isRemoteOnline() {
        return remoteOnline;
    }

    /**
     * While the remote side is offline, the waiting string replaces the measured quality. The text
     * then goes to the display that matches the user role.
     */
    public void updateLocalNetStatus(String displayStatus) {
        Logger.t("ClassroomActivity").d("setLocalNetWorkStatus->%s-%s", displayStatus,
                isRemoteOnline() ? "远端在线" : "远端离线");
        // 先判断远端是否存在
        if (!isRemoteOnline()) {
            displayStatus = getString(R.string.waiting);
        }

        if (userRole == UserRole.USER_STUDENT) {
            showStudentStatus(displayStatus);
        } else {
            showTeacherStatus(displayStatus);
        }
    }

    private void restoreIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;

        Intent intent = savedInstanceState.getParcelable("KeyCurrentIntent");
        if (null != intent) {
            setIntent(intent);
        }
    }

    /**
     * Does nothing unless the stat service pref is set. Otherwise it builds a body under the
     * event's data name and passes it to the subclass's sendStat.
     */
    private void reportStat(List<Map<String, Object>> values, String dataName) {
        if (!isStatEnabled()) {
            return;
        }

        Logger.t("ClassroomActivity").d("reportStat->begin:%s", dataName);

        RequestBody body = buildRequestBody(values, dataName);

        Logger.t("ClassroomActivity").d("reportStat->toJsonOk");

        if (body != null) {
            sendStat(body);
        }

        Logger.t("ClassroomActivity").d("reportStat->send");
    }

    private Map<String, Object> buildSettingsInfo() {
        Map<String, Object> params = new HashMap<>();
        // The two permission entries are true only when the permission is currently granted.
        params.put("permissionCamera", ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        params.put("permissionMic", ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        params.put("videoMode", stateController.getVideoMode().getIndex());
        params.put("videoDualStream", dualStreamMode == 1);
        params.put("videoSize", ResolutionUtils.getResolutionName(videoSize));
        params.put("muteMic", stateController.isMicMuted());
        params.put("penOpen", stateController.isPenOpen());

        return params;
    }

    private Map<String, Object> buildRtsInfo() {
        Map<String, Object> params = new HashMap<>();
        int successCount = DoodleStats.getInstance().getSuccessCount();
        int failCount = DoodleStats.getInstance().getFailCount();
        // Total counts both outcomes; 8 successes and 2 failures report total 10 and fail 2.
        params.put("total", successCount + failCount);
        params.put("fail", failCount);

        // 上报后重置RTS统计数据
        DoodleStats.getInstance().reset();

        return params;
    }

    protected abstract void showStudentStatus(String status);

    protected abstract void showTeacherStatus(String status);

    private void disposeTimer() {
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The counter is reset even if the timer was never started or was already disposed.
        statCounter = 0;
    }

    private void disposeReportSubscription() {
        if (null != reportDisposable && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Intent intent = getIntent();
        if (null != intent) {
            outState.putParcelable("KeyCurrentIntent", intent);
        }
    }

    /**
     * Safe to call more than once: each disposable is either null-checked or checked for disposal,
     * and RxJava's dispose is idempotent.
     */
    protected void disposeSubscriptions() {
        if (null != subscription) {
            subscription.dispose();
        }

        disposeTimer();

        disposeReportSubscription();
    }

    protected void dismissDialog() {
        if (null != alertDialog && alertDialog.isShowing()) {
            // A dialog is only dismissed while the activity is not yet destroyed.
            if (!isDestroyed()){
                alertDialog.dismiss();
            }
        }
    }

    protected void stopRunning() {
        running = false;
    }

    protected void handleNetStat(ClassroomNetStatEvent event) {
        // Sums the two tx readings and looks them up in the loaded rules under the rule key given
        // here.
        NetworkStatModel.NetworkStatRange range = NetworkStatModel.getMatchRange("21", event.getTxFirst() + event.getTxSecond(), netStatRanges);

        String txTitle;
        int level;
        // With no matching range, a fixed default title is used with level 0, which never raises
        // an alarm.
        if (null == range) {
            txTitle = "一般";
            level = 0;
        } else {
            txTitle = range.getTitle();
            level = range.getLevel();
        }

        Logger.t("ClassroomActivity").d("onEvent->ClassroomNetStatReportEvent:" + "tx:" + txTitle);

        reportNetworkBad(event, level);

        // This handler runs on a background thread, so the view update and the data channel send
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLocalNetStatus(txTitle);
                // Without a data channel, the status is shown only locally.
                if (dataChannel != null) {
                    dataChannel.send(txTitle);
                }
            }
        });
    }

    protected void reportNetworkBad(ClassroomNetStatEvent event, int lvl) {
        // Only levels above 3 raise an alarm: level 4 reports, level 3 does not.
        if (lvl <= 3) {
            return;
        }

        Map<String, Object> extra = new HashMap<>();

        extra.put("txAvg", event.getTxFirst() + event.getTxSecond());
        extra.put("rxAvg", event.getRxFirst() + event.getRxSecond());
        extra.put("netstat", lvl);

        reportAlarm("networkbad", "网络变差", 2, extra);
    }

    /**
     * Builds a one-row "alarm" payload holding the event name, description, level and a timestamp
     * in seconds, adds the extra fields, and sends it like a stat report. Nothing is built while
     * stats are disabled.
     */
    protected void reportAlarm(String event, String desc, int level, Map<String, Object> extra) {
        if (!isStatEnabled()) {
            return;
        }

        List<Map<String, Object>> values = new ArrayList<>();
        Map<String, Object> alarmData = new HashMap<>();

        alarmData.put("evt", event);
        alarmData.put("desc", desc);
        alarmData.put("level", level);
        // Whole seconds: 12345 ms becomes 12.
        alarmData.put("ts", System.currentTimeMillis() / 1000);

        if (null != extra) {
            // Extras are added last, so an extra key equal to a base key such as "level" replaces
            // the base value.
            alarmData.putAll(extra);
        }

        values.add(alarmData);

        Logger.t("ClassroomActivity").d("reportAlarm->begin[level:%d][event:%s][desc:%s]", level, event, desc);

        RequestBody body = buildRequestBody(values, "alarm");

        Logger.t("ClassroomActivity").d("reportAlarm->toJsonOk");

        if (body != null) {
            sendStat(body);
        }

        Logger.t("ClassroomActivity").d("reportAlarm->send");
    }

    protected abstract void sendStat(RequestBody body);

    /**
     * Reads the pref on every call, so a change to "stat_service" takes effect on the next report.
     */
    protected boolean isStatEnabled() {
        String statServ = (String) UserDataPrefs.get(this, "stat_service", "");
        return !TextUtils.isEmpty(statServ);
    }
}
