/*
 * Abstract base activity for a classroom screen: initViews copies launch extras into session
 * fields, passes timing and video settings to the alarm dispatcher, then asks the presenter to set
 * up components and join channels. The presenter reports back through the Contract.View2 methods,
 * which post UI work to the main thread. A reference-counted progress dialog guarded by a 30 s
 * countdown covers connecting and reconnecting. A separate count of pending tasks closes the
 * activity when it reaches zero. While the app is in the background a one-second tick drives the
 * subclass's onTimerTick, and subclasses supply the presenter, room token, room type and exit
 * handling.
 */
package com.pelnonor.pandalibrary2.ui.classroom;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;

import com.logging.core.Logger;
import com.maning.mndialoglibrary.MProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.core.component.avchannel.view.VideoLayout;
import com.pelnonor.core.component.core.ComponentManager;
import com.pelnonor.core.component.staff.StaffComponent;
import com.pelnonor.core.model.ChannelEvent;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.ui.base.BaseActivity;
import com.pelnonor.core.upload.LogUploader;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.common.utils.PhoneUtils;
import com.pelnonor.pandalibrary.common.widget.TopRemindView;
import com.pelnonor.pandalibrary2.helper.AppForegroundTracker;
import com.pelnonor.pandalibrary2.helper.ClassroomUtils;
import com.pelnonor.pandalibrary2.helper.DialogFactory;
import com.pelnonor.pandalibrary2.helper.ResourceCacheManager;
import com.pelnonor.pandalibrary2.helper.VideoProfileMapper;
import com.pelnonor.pandalibrary2.ui.classroom.presenter.ClassroomPresenter;
import com.pelnonor.pandalibrary2.ui.classroom.presenter.Contract;
import com.pelnonor.pandalibrary2.ui.widget.TimerLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课堂 基类 activity。
 * 包含一些公用的事件处理方法、公共变量、公共view展示
 */
public abstract class ClassroomActivity extends BaseActivity
        implements Contract.View2, AppForegroundTracker.ForegroundListener {

    //房间id 就是 schedule_id
    protected int scheduleId;
    //视频模式
    protected int videoMode;
    //UID
    protected String userId = "";
    //teacher's user id
    protected String teacherId = "";
    //im token
    protected String imToken;
    //课堂时间长度 s
    protected int duration;
    //频道属性
    protected int channelProfile = 1;
    //房间是否开放，房间是否支持进入
    protected boolean roomOpened = false;
    //用户身份
    protected UserRole userRole = UserRole.USER_STUDENT;
    //视频配置
    protected int videoProfile = 0;
    //视频码率
    protected int videoSize;
    //自己的视频layout
    protected VideoLayout cameraContainer;
    //白板容器
    private FrameLayout staffContainer;
    //计时器
    protected TimerLayout timerLayout;
    //显示cpu和网络提示
    private TopRemindView cpuRemindView;
    //撤回按钮
    protected ImageView revokeView;
    //等待结束的任务数量
    protected int waitFinishCount;
    //等待弹窗消失的时间
    private CountDownTimer timeoutTimer;
    /**
     * Built in initViews with the launch video mode; joinAvChannel reads the mode back from it.
     */
    private StatusController statusController;
    /**
     * startTime and serverTime fall back to 0 when missing, and setupTimerLayout skips the timer
     * if either is 0.
     */
    private long startTime, endTime, serverTime;
    private String socketIoPath;
    private String socketIoSsid;
    /**
     * Set in onBackground and disposed through cancelTickSubscription.
     */
    private Disposable tickSubscription;
    private String socketIoUrl;
    private int dataChannel;

    /**
     * A value of 1 makes onEvent forward channel changes to the presenter.
     */
    private int pollingStatus;
    /**
     * Starts from the launch extra (default 1), is overwritten by every ChannelEvent, and is the
     * channel joined from showNotice.
     */
    private int currentAvChannel;
    private String avChannelAppKey;
    private String avChannelDomain;
    //时长 s
    protected int durationSeconds;

    /**
     * -1 when the launch intent has no such extra.
     */
    private int trtcAppId;
    private String trtcSecretKey;
    /**
     * Guard flag so deInitComponents runs at most once, however many exit paths reach
     * releaseComponents.
     */
    private boolean componentsReleased;

    /**
     * 用户身份
     */
    public enum UserRole {
        /**
         * USER_STUDENT is the default; the teacher flag sent to the presenter and prefs is derived
         * by comparing against USER_TEACHER.
         */
        USER_STUDENT,
        USER_TEACHER
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id looked up in findViews.
        return R.layout.activity_classroom2;
    }

    /**
     * 创建presenter，用来连接view和model
     */
    protected abstract ClassroomPresenter getPresenter();

    @Override
    protected BasePresenter createPresenter() {
        // Each presenter call in this class goes through getPresenter() again rather than a stored
        // field.
        return getPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //日志
        Logger.tag("ClassroomActivity").log("onCreate");
        //注册app前后台切换监听
        AppForegroundTracker.getInstance(this).addListener(this);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids registering twice, which the EventBus library rejects
            // with an exception.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void finish() {
        // The parent finish runs first; the cleanup below relies on timeoutTimer having been
        // created in initViews.
        super.finish();
        //关闭的时候总是调用
        Logger.tag("ClassroomActivity").log("finish");
        //关闭弹窗计时
        timeoutTimer.cancel();
        //加载弹窗提示消失
        MProgressDialog.dismissProgress();
        //隐藏课堂提示弹窗
        getPresenter().hideDialog();
        //注销 app前后台切换监听
        AppForegroundTracker.getInstance(this).removeListener(this);
        //取消订阅
        cancelTickSubscription();
    }


    /**
     * Removing the foreground listener here again also covers destruction that did not go through
     * finish.
     */
    @Override
    protected void onDestroy() {
        //注销eventbus
        Logger.tag("ClassroomActivity").log("onDestroy");
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        //注销 app前后台切换监听
        AppForegroundTracker.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // 找 view
        findViews();

        // Registered before the fields are read so back gestures reach exitClassroom from the
        // start.
        setupBackListener();

        // 默认展示自己的画面
        cameraContainer.setVisibility(View.VISIBLE);

        // 从Intent里面取出信息
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        videoMode = getIntent().getIntExtra("video_mode", 0);

        // getStringExtra returns null for a missing key, replacing the empty-string defaults of
        // these fields.
        teacherId = getIntent().getStringExtra("teacher_id");
        userId = getIntent().getStringExtra("user_id");
        //duration 为时间秒数。
        duration = getIntent().getIntExtra("duration", 0);

        // Default 1, which also turns dual stream on below.
        channelProfile = getIntent().getIntExtra("channel_profile", 1);

        currentAvChannel = getIntent().getIntExtra("currentAvChannel", 1);
        pollingStatus = getIntent().getIntExtra("pollingStatus", 0);

        avChannelAppKey = getIntent().getStringExtra("av_channel_appkey");
        avChannelDomain = getIntent().getStringExtra("av_channel_domain");

        trtcAppId = getIntent().getIntExtra("trtc_app_id", -1);
        trtcSecretKey = getIntent().getStringExtra("trtc_secret_key");
        Log.d("ClassroomActivity","TRTC_SECKET_KEY: "+trtcAppId+", "+(trtcSecretKey == null ? null : "***"));

        //频道属性为1时开启双流
        AlarmDispatcher.getInstance().setVideoDualStream(channelProfile == 1);
        // Read as an int and widened to long; 0 when missing.
        serverTime = getIntent().getIntExtra("server_time", 0);
        // Reads the same key as duration, so both fields hold the same number of seconds.
        durationSeconds = getIntent().getIntExtra("duration", 0);
        try {
            // Long.valueOf throws NumberFormatException for a missing (null) or non-numeric
            // string, so either case leaves startTime at 0.
            startTime = Long.valueOf(getIntent().getStringExtra("start_time"));
        } catch (NumberFormatException e) {
            Logger.tag("ClassroomActivity").logFormat("initViews->NFE:%s", e.getMessage());
            startTime = 0;
        }
        //上课结束时间 为起始时间+持续时间
        endTime = startTime + durationSeconds;
        UserDataPrefs.put(this, "room_id", scheduleId);
        AlarmDispatcher.getInstance().setStartTime(startTime);
        AlarmDispatcher.getInstance().setEndTime(endTime);

        dataChannel = getIntent().getIntExtra("data_channel", 1);
        ArrayList<String> socketIoData = getIntent().getStringArrayListExtra("socket_io_data");
        // The list must hold exactly url, path and ssid in that order. Any other size leaves
        // all three null when they reach initComponents.
        if (socketIoData != null && socketIoData.size() == 3) {
            socketIoUrl = socketIoData.get(0);
            socketIoPath = socketIoData.get(1);
            socketIoSsid = socketIoData.get(2);
        }
        statusController = new StatusController(false, true);
        statusController.setVideoMode(videoMode);

        //屏幕保持亮屏。
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before showReconnecting, which starts this timer.
        createTimeoutTimer();
        // Raises the progress count to 1 and shows the dialog while components start; it comes
        // down through showRetry, showBusy or the 30 s timeout.
        showReconnecting();

        //初始化各个组件
        getPresenter().initComponents(this, cameraContainer, dataChannel, socketIoUrl, socketIoPath, socketIoSsid);
        getPresenter().onConnectionChanged(dataChannel);

        // 初始化码率
        videoProfile = getIntent().getIntExtra("video_profile", StatusController.VideoProfile.videoProfile480P.getIndex());
        // The bitrate is derived from the profile, and the resolution name sent to the alarm
        // dispatcher is derived from that bitrate.
        videoSize = VideoProfileMapper.getVideoBitrate(StatusController.VideoProfile.valueOf(videoProfile));
        AlarmDispatcher.getInstance().setVideoSize(VideoProfileMapper.getResolutionName(videoSize));
        // 设置计时器的元素
        setupTimerLayout();
    }

    /**
     * app 前台状态
     */
    @Override
    public void onForeground() {
        // Reports the return to the foreground and stops the background tick.
        Logger.tag("ClassroomActivity").log("onForeground");
        // 退到后台告警
        AlarmDispatcher.getInstance().send(AlarmFactory.createAppBackgroundAlarm(false));
        cancelTickSubscription();
    }

    /**
     * app 后台状态
     */
    @Override
    public void onBackground() {
        Logger.tag("ClassroomActivity").log("onBackground");
        // 退到后台告警
        AlarmDispatcher.getInstance().send(AlarmFactory.createAppBackgroundAlarm(true));
        // The subscription is kept so that onForeground and finish can dispose it. Ticks are
        // delivered on the main thread.
        tickSubscription = Observable
                .interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> ClassroomActivity.this.onTimerTick(aLong));
    }

    /**
     * 计时器运行
     */
    protected abstract void onTimerTick(Long aLong);

    /**
     * 获取我的 imtoken，进入课堂
     */
    @Override
    public void showNotice(String token, boolean isChild) {
        //记录imToken 进入频道时，用,重新join
        Logger.tag("ClassroomActivity").log("onGetImTokenSuccess");
        // Stored for the later enterClassroom call in showTunes.
        imToken = token;
        getPresenter().onChannelUpdated(scheduleId, "", 0, 35, true);
        // The child case updates the channel but does not join the AV channel.
        if (isChild) {
            return;
        }
        // Joins whichever channel the latest ChannelEvent selected, or the launch value if none
        // arrived.
        joinAvChannel(currentAvChannel);
    }

    //加入频道
    public void joinAvChannel(int channelNum) {
        // Gathers the session fields read in initViews; the teacher flag selects which user id
        // AppLogs returns and is also passed on its own.
        getPresenter().createChannel(getRoomType(),
                String.valueOf(scheduleId),
                AppLogs.getUserId(this, userRole == UserRole.USER_TEACHER),
                videoSize,
                videoProfile,
                statusController.getVideoMode(),
                userRole == UserRole.USER_TEACHER,
                teacherId,
                userId,
                channelProfile,
                channelNum,
                getRoomToken(),
                "",
                avChannelAppKey,
                avChannelDomain,
                trtcAppId,
                trtcSecretKey);
    }

    /**
     * 重置各组件后重新加入频道
     */
    @Override
    public void showStatus(int statusCode) {
        // The counter goes up before the reset is handed to the pool. showRetry runs after the
        // rejoin in resetAndJoin, so the count returns to its earlier value once both have run.
        showReconnecting();
        // 在线程池中重置组件
        ComponentManager.threadPool(() -> resetAndJoin(statusCode));
    }

    private void resetAndJoin(int statusCode) {
        // Runs on a pool thread; the rejoin and dialog update are posted back to the main thread
        // afterwards.
        ComponentManager.resetAllComponentsReady();
        //在主线程重新加入频道
        ClassroomActivity.this.runOnUiThread(() -> {
            // The status code is passed on as the channel number to join.
            rejoinAvChannel(statusCode);
            showRetry();
        });
    }

    private void rejoinAvChannel(int statusCode) {
        joinAvChannel(statusCode);
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelEvent channelEvent) {
        // The channel is recorded even when polling is off, so a later showNotice joins it.
        currentAvChannel = channelEvent.getCurrentChannel();
        Logger.tag("ClassroomActivity").log("开启轮询====" + (pollingStatus == 1) + "， " + channelEvent);
        // Only polling mode forwards the change to the presenter.
        if (pollingStatus == 1) {
            getPresenter().onMessageReceived(String.valueOf(scheduleId), channelEvent.getCurrentChannel());
        }
    }

    /**
     * 网络错误，提示后关闭
     */
    @Override
    public void resetView() {
        //提示连接错误 请重试
        ToastUtils.showError(getString(R.string.network_error_retry_later));
        closeActivity();
    }

    /**
     * 获取音频列表
     *
     * @param tunes      音频
     * @param autoResend 自动重发
     */
    @Override
    public void showTunes(List<MusicListModel.TunesModel> tunes, boolean autoResend) {
        // The list goes to the presenter first; then either the doodle state is synced or, for an
        // automatic resend, the classroom is entered again with the stored token.
        dispatchMusicList(tunes, autoResend);
        if (!autoResend) {
            StaffComponent.sendSyncDoodleMessage();
        } else {
            getPresenter().enterClassroom(getRoomToken(), imToken, String.valueOf(scheduleId));
        }
    }

    /**
     * 刷新白板图片
     */
    @Override
    public void clearView() {
        Logger.tag("ClassroomActivity").log("onRefreshStaffPicture");
        // Same update as in showNotice but with the last flag false.
        getPresenter().onChannelUpdated(scheduleId, "", 0, 35, false);
    }


    /**
     * 通过资源id 显示提示
     */
    @Override
    public void showMessageRes(int id) {
        // May be called from any thread, so the toast is posted to the main thread.
        ClassroomActivity.this.runOnUiThread(() -> {
            ToastUtils.showInfo(id);
        });
    }

    /**
     * 显示提示
     */
    @Override
    public void showMessage(String msg) {
        ClassroomActivity.this.runOnUiThread(() -> {
            ToastUtils.showInfo(msg);
        });
    }

    /**
     * 加载弹窗
     */
    @Override
    public void showReconnecting() {
        // Posted to the main thread, so all changes to progressCount happen on one thread.
        ClassroomActivity.this.runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            //加载线程数+1 如果>1，不加载弹窗
            Logger.tag("ClassroomActivity").logFormat("showProgress[%d]", progressCount);
            // Example: the first call takes the count 0 to 1 and shows the dialog; a second call
            // takes it to 2 without another dialog. The countdown below starts on every call.
            if (++progressCount == 1) {
                MProgressDialog.showProgress(ClassroomActivity.this);
            }
            //开启倒计时
            timeoutTimer.start();
        });
    }

    /**
     * 隐藏弹窗
     */
    @Override
    public void showRetry() {
        ClassroomActivity.this.runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            Logger.tag("ClassroomActivity").logFormat("dismissProgress[%d]", progressCount);
            //加载线程数为0 不隐藏弹窗
            if (progressCount == 0) {
                return;
            }
            //减-1
            if (--progressCount == 0) {
                MProgressDialog.dismissProgress();
                //弹窗消失后，关闭弹窗计时
                timeoutTimer.cancel();
            }
        });
    }

    /**
     * Number of outstanding showReconnecting calls not yet matched by showRetry.
     */
    private int progressCount;

    /**
     * 强制消失弹窗，关闭计时，
     */
    @Override
    public void showBusy() {
        // Called when the 30 s countdown ends; clears all outstanding requests at once, whatever
        // the count.
        ClassroomActivity.this.runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            Logger.tag("ClassroomActivity").logFormat("dismissProgressForce[%d]", progressCount);
            if (progressCount == 0) {
                return;
            }
            progressCount = 0;
            MProgressDialog.dismissProgress();
            timeoutTimer.cancel();
        });
    }


    /**
     * 等待结束的任务数+1
     */
    @Override
    public void showVideo() {
        // The log shows the count before the posted increment runs.
        Logger.tag("ClassroomActivity").logFormat("waitFinishUiIncrease[%d]", waitFinishCount);
        ClassroomActivity.this.runOnUiThread(() -> {
            waitFinishCount++;
            Log.i("ClassroomActivity", "waitFinishUiIncrease++++++++:" + waitFinishCount);
            // Each pending task also holds the progress dialog open until showAudio.
            showReconnecting();
        });
    }

    /**
     * 等待结束的任务数-1，减到0时关闭页面
     */
    @Override
    public void showAudio() {
        Logger.tag("ClassroomActivity").logFormat("waitFinishUiDecrease[%d]", waitFinishCount);
        try {
            // Log folders are emptied before the count drops; any failure is printed and the
            // decrement still happens.
            LogFileUtils.delAllFile(LogFileUtils.getAgoraExplorerPath(ClassroomActivity.this));
            LogFileUtils.delAllFile(LogFileUtils.getTalkLogPath(ClassroomActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ClassroomActivity.this.runOnUiThread(() -> {
            // Example: with two pending tasks the first call leaves 1 and nothing happens; the
            // second reaches 0, releases the dialog request taken in showVideo and finishes the
            // activity. Using <= 0 means extra calls also finish.
            if (--waitFinishCount <= 0) {
                showRetry();
                Log.i("ClassroomActivity", "waitFinishUiDecrease------:" + waitFinishCount);
                finish();
            }
        });
    }

    /**
     * 展示cpu不足view
     */
    @Override
    public void showEnded() {
        ClassroomActivity.this.runOnUiThread(() -> {
            // Posted to the main thread because the view may only be changed there.
            cpuRemindView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Used when joining the channel, entering the classroom and handing tunes to the presenter.
     */
    protected abstract String getRoomToken();


    /**
     * 设置课堂变量
     */
    protected abstract int getRoomType();

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onBackPressed() {
        // The back key leads to the same exitClassroom as the dispatcher callback.
        exitClassroom();
    }

    /**
     * 退出课堂
     */
    protected abstract void exitClassroom();

    /**
     * 设置为用户身份
     *
     * @param userRole 身份信息
     */
    public void setUserRole(UserRole userRole) {
        // The role is also stored in prefs as a teacher boolean.
        this.userRole = userRole;
        //如果不是学生 说明是老师
        String roleName = userRole == UserRole.USER_STUDENT ? "学生" : "教师";
        Logger.tag("ClassroomActivity").log("setUserRole:" + roleName);
        UserDataPrefs.put(this, "user_role", userRole == UserRole.USER_TEACHER);
    }


    /**
     * 日志上传
     */
    protected void uploadLog(boolean needToast) {
        // Raising the pending-task count first keeps the activity open until the upload reports
        // back.
        showVideo();
        LogUploader logUploader = new LogUploader(this, scheduleId, needToast);

        // Every result, success or failure, leads to showAudio and so to the decrement.
        logUploader.setOnUploadResultListener(result -> onUploadResult(result));
        //七牛云上传log
        logUploader.uploadLogToQiNiu();
    }

    /**
     * 上传结束后，等待结束的任务数-1
     */
    private void onUploadResult(boolean result) {
        // Balances the showVideo call made in uploadLog.
        showAudio();
    }

    protected void cancelTickSubscription() {
        // Null until the app first goes to the background; disposing an already disposed
        // subscription has no further effect.
        if (tickSubscription != null) {
            tickSubscription.dispose();
        }
    }

    protected int getScheduleId() {
        return scheduleId;
    }

    protected int getDataChannel() {
        return dataChannel;
    }

    protected void showAdminPhoneDialog() {
        // The same phone value is shown in the dialog and dialled from the call button.
        String phone = ClassroomUtils.getContactPhone(this);
        DialogFactory.createDialog(this, this.getResources().getString(R.string.admin_phone_number_text)
                , phone
                , R.string.call_text
                , (dialog, which) -> {
                    // Both buttons report the click to the analytics helper after their own
                    // action.
                    PhoneUtils.callPhone(this, phone);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
                , R.string.cancel_text
                , (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).show();
        // Runs right after the dialog is shown, before the user picks a button.
        ResourceCacheManager.getInstance().release();
    }

    protected void handleExit() {
        // Same exit path as the back key.
        exitClassroom();
    }

    /**
     * Back gestures dispatched through the back dispatcher lead to the same quit dialog as the
     * back key.
     */
    private void setupBackListener() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitClassroom();
            }
        });
    }

    /**
     * A finishing classroom leaves the AV channel and the data channel here.
     */
    protected void handlePause() {
        // Only releases when the activity is actually finishing, so a plain pause keeps the
        // channels.
        if (isFinishing()) {
            releaseComponents();
        }
    }

    /**
     * Leaves the AV channel and the data channel before the evaluation page opens over the
     * classroom.
     */
    protected void prepareLeaveClassroom() {
        // The tick is stopped too, since the subclass timer should not run once the classroom is
        // left.
        cancelTickSubscription();
        releaseComponents();
    }

    private void releaseComponents() {
        if (componentsReleased) {
            return;
        }
        // Set before the call so that a second path arriving later returns early.
        componentsReleased = true;
        getPresenter().deInitComponents();
    }

    /**
     * 找 view
     */
    private void findViews() {
        // Every id must exist in activity_classroom2.
        cameraContainer = findViewById(R.id.camera_container);
        staffContainer = findViewById(R.id.staff_container);
        timerLayout = findViewById(R.id.timer_layout);
        cpuRemindView = findViewById(R.id.tv_cpu_remind);
        revokeView = findViewById(R.id.iv_revoke);
    }

    /**
     * Send Music list to presenter ,it will handle the list.
     *
     * @param tunesModels 频道音频
     * @param autoResend  是否自动重发
     */
    private void dispatchMusicList(List<MusicListModel.TunesModel> tunesModels, boolean autoResend) {
        // The whiteboard container's id is passed so the presenter can place content in that view.
        getPresenter().onTunesReceived(tunesModels, autoResend, staffContainer.getId(), getRoomToken());
    }

    /**
     * 根据服务器时间和开始上课时间设置计时器
     */
    private void setupTimerLayout() {
        // A zero value from either field means the launch extras were missing or unparsable.
        if (serverTime != 0 && startTime != 0) {
            timerLayout.setTime(serverTime, startTime);
        } else {
            Logger.tag("ClassroomActivity").log("setTimerLayout->error. have not serverTime or startTime");
        }
    }

    /**
     * 创建30s时间计时
     */
    private void createTimeoutTimer() {
        // 30 000 ms total with 1 s ticks; the ticks do nothing and only onFinish matters.
        timeoutTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Forces the progress dialog away if it stays up for the full 30 s.
                showBusy();
            }
        };
    }

    /**
     * 格式化时间数
     */
    public String formatTime(long second) {
        // Example: 125 gives m = 2 and s = 5, so "02:05"; minutes are not wrapped into hours, so
        // 3600 gives "60:00".
        long m = second / 60;
        long s = second % 60;
        String mFormat = m < 10 ? "0" + m : String.valueOf(m);
        String sFormat = s < 10 ? "0" + s : String.valueOf(s);
        return mFormat + ":" + sFormat;
    }

}
