/*
 * Runs the student side of a live classroom on top of ClassroomActivity. It reads the lesson's
 * schedule id, timing, video and logging settings from the launching Intent, then creates
 * ClassroomPresenter and starts the class; onStartClass records the teacher and requests the music
 * list, and showMusicList joins the classroom. Once a user joins the session it applies the video
 * mode, resets the board and publishes, and it also shows like animations, contact dialogs and
 * network labels. Leaving goes through quitClassroom, which starts three threads (log upload,
 * service shutdown, and a waiter) coordinated by the quitLatch field. The waiter finishes the
 * activity with a result once the latch reaches zero.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.pelnonor.pandalibrary.classroom.ClassroomActivity;
import com.pelnonor.pandalibrary.classroom.PandaViewPager;
import com.pelnonor.pandalibrary.classroom.StateController;
import com.pelnonor.pandalibrary.classroom.bean.MusicListBean;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleClient;
import com.pelnonor.pandalibrary.classroom.doodle.Transaction;
import com.pelnonor.pandalibrary.common.utils.AppTimeUtils;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.pandalibrary.common.utils.NetworkUtils;
import com.pelnonor.pandalibrary.common.utils.PhoneUtils;
import com.pelnonor.pandalibrary.common.utils.SpUtils;
import com.pelnonor.pandalibrary.common.utils.VideoProfileUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.AppInfo;
import com.pelnonor.pandastudent.mine.bean.QiNiuTokenBean;
import com.pelnonor.pandastudent.timetable.contract.TimetableContract;
import com.pelnonor.pandastudent.timetable.presenter.ClassroomPresenter;
import com.pelnonor.student.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：学生教室
 */
public class StudentClassroomActivity extends ClassroomActivity implements TimetableContract.TimetableView {

    private static final String TAG = "StudentClassroomActivity";

    @BindView(R.id.tv_teacher_net_work_status)
    TextView mTeacherNetWorkStatus;// 老师网络
    @BindView(R.id.tv_student_net_work_status)
    TextView mStudentNetWorkStatus;// 学生网络
    @BindView(R.id.tv_having_class)
    Chronometer tvHavingClass;
    @BindView(R.id.tv_having_class_title)
    TextView tvHavingClassTitle;
    @BindView(R.id.tv_quit_classroom)
    TextView tvQuitClassroom;
    @BindView(R.id.tv_call_administrator)
    TextView tvCallAdministrator;
    @BindView(R.id.staff_view_pager)
    PandaViewPager staffViewPager;
    @BindView(R.id.textView_indicator_current)
    TextView textViewIndicatorCurrent;
    @BindView(R.id.textView_indicator_middle)
    TextView textViewIndicatorMiddle;
    @BindView(R.id.textView_indicator_total)
    TextView textViewIndicatorTotal;
    @BindView(R.id.rl_indicator)
    RelativeLayout rlIndicator;
    @BindView(R.id.camera_container)
    FrameLayout cameraContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.rd_group)
    LinearLayout rdGroup;// 摄像头
    @BindView(R.id.button_upload)
    Button btnUpload;

    /**
     * Created in initPresenter at the end of initView; every network request and tracking call
     * goes through it, so methods that use it assume initView has run.
     */
    private ClassroomPresenter presenter;
    /**
     * Built in initView as "u_" + stored user_id + "_" + stored mobile, for example "u_42_"
     * followed by the mobile, and passed to joinClassroom in showMusicList.
     */
    private String classroomKey; // 教室唯一id
    /**
     * Read from the "schedule_id" extra, defaulting to 0. It is reused as the channel id for
     * doodle transactions, the music list queries and the log zip name.
     */
    private int scheduleId; // 学生上课ID
    private long serverTime; // 服务器时间（秒数）
    private int duration; // 上课时长（秒数）
    private Dialog likeDialog; // 点赞弹窗
    /**
     * Read from the "upload_log_flag" extra. When false, uploadLogInThread counts the latch down
     * at once and no logs are collected at quit.
     */
    private boolean uploadLogEnabled = false; // 本次上课是否开启记录日志开关
    /**
     * Set only after a log zip is created, in prepareAndUploadLogs or uploadLogToQiniu;
     * onLogUploadFinished deletes this file.
     */
    private String logFilePath; // 日志文件路径
    /**
     * Chosen in showCallAdministratorDialog and read later by the positive button when it dials,
     * so it must be assigned before the dialog is shown.
     */
    private String callPhoneNumber; //拨号手机号

    @Override
    public int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    public void initView() {
        // The superclass setup runs first so that stateController and the other base members used
        // below exist before this class configures them.
        super.initView();
        setUserRole(UserRole.USER_STUDENT);
        initClassroom();
        // 点赞弹窗
        likeDialog = new Dialog(this);
        likeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 临时教室ID
        classroomKey = "u_" + SpUtils.get(this, "user_id", "")
                + "_" + SpUtils.get(this, "mobile", "");
        // 上课id
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        // 视频规格
        videoConfig = VideoProfileUtils.toConfig(StateController.VideoProfile.fromValue(getIntent().getIntExtra("video_profile", StateController.VideoProfile.videoProfile480P.getValue())));
        // 上课开始时间
        try {
            // A missing extra makes getStringExtra return null and Long.valueOf throw
            // NumberFormatException, so the catch also covers the absent case and falls back to 0.
            startTime = Long.valueOf(getIntent().getStringExtra("start_time"));
        } catch (NumberFormatException e) {
            com.orhanobut.logger.Logger.t(TAG).e("initView->valueOf_startTime is null");
            startTime = 0L;
        }
        // 服务器时间
        serverTime = getIntent().getIntExtra("server_time", 0);
        // 上课时长
        duration = getIntent().getIntExtra("duration", 0);
        // 上课结束时间
        endTime = startTime + duration;
        // 服务器记录本次上课是否开启日志开关
        uploadLogEnabled = getIntent().getBooleanExtra("upload_log_flag", false);
        btnUpload.setVisibility(View.VISIBLE);
        // Must come after serverTime and startTime are read, because setTimeView compares them to
        // decide between running and waiting.
        setTimeView();
        // 联系人信息
        initContactText();
        //初始化Presenter
        initPresenter();
        rdGroup.setVisibility(View.GONE);
    }

    @Override
    protected void applyVideoMode() {
        // The "video_mode" extra defaults to allVideo when absent; the stored mode is then read
        // back so updateVideoMode works from the controller's resolved enum.
        stateController.setVideoMode(getIntent().getIntExtra("video_mode", StateController.VideoMode.allVideo.getValue()));
        updateVideoMode(stateController.getVideoMode());
        updateVideoLayout();
    }

    private void updateVideoMode(StateController.VideoMode videoMode) {
        // allVideo and noneVideo both go through hideAllVideo, with false showing every video and
        // true hiding them. Any mode without a case falls back to showing only the student video.
        switch (videoMode) {
            case allVideo:
                hideAllVideo(false);
                break;
            case onlyStudentVideo:
                showStudentVideoOnly();
                break;
            case onlyTeacherVideo:
                showTeacherVideoOnly();
                break;
            case noneVideo:
                hideAllVideo(true);
                break;
            default:
                showStudentVideoOnly();
                break;
        }
        updateVideoLayout();
    }

    /**
     * 计时器
     */
    private void setTimeView() {
        // Elapsed class time in seconds, from the server's clock rather than the device's. For
        // example, a serverTime of 1090 and a startTime of 1000 give 90.
        long costTime = serverTime - startTime;
        com.orhanobut.logger.Logger.t(TAG).d("setTimeView->serverTime:%d,startTime:%d", serverTime, startTime);
        if (serverTime >= startTime) {
            if (tvHavingClass != null) {
                // Backdating the base by costTime milliseconds makes the chronometer start at the
                // already-elapsed time; with 90 seconds it shows 01:30 immediately.
                tvHavingClass.setBase(SystemClock.elapsedRealtime() - costTime * 1000L);
                tvHavingClass.start();
            }
            tvHavingClassTitle.setText(getString(R.string.in_class_text));
        } else {
            // When the class has not begun, the gap until the start is scheduled. For example, a
            // serverTime of 970 and a startTime of 1000 give a delay of 30000 ms, after which
            // message 1 starts the chronometer from zero.
            long delayMills = (startTime - serverTime) * 1000L;
            tvHavingClassTitle.setText(getString(R.string.waiting_class_text));
            handler.sendEmptyMessageDelayed(1, delayMills);
        }
    }

    /**
     * 输出信息给用户
     *
     * @param s
     */
    @Override
    public void showMessage(String s) {
        ToastUtils.show(s);
    }

    public void showProgressDialog(final String message) {
        com.orhanobut.logger.Logger.t(TAG).d("showProgressDialog:%s", message);
        // Posts to the UI thread so that callers on any thread, such as quit paths triggered by
        // events or timers, can show the loading view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(message);
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Created fresh by each quitClassroomAsync with a count of 2. One count comes from the log
     * path (uploadLogInThread, uploadLogsFallback, uploadLogToQiniu or onLogUploadFinished) and
     * one from the service-stop task. awaitEndWork blocks on this field.
     */
    private CountDownLatch quitLatch = null;

    @Override
    public void uploadLogsFallback(CountDownLatch latch) {
        // Used when no Qiniu token is available. If the direct upload cannot even start, the latch
        // is released here; otherwise the count is left to onLogUploadFinished.
        if (!prepareAndUploadLogs()) {
            countDown(latch);
        }
    }

    @Override
    public void onLogUploadFinished(boolean isSuccess) {
        // Runs on success and on failure alike: the zip is removed, one count of quitLatch is
        // released, and the reporter is told the logs for this schedule are done.
        LogFileUtils.deleteFile(logFilePath);
        countDown(quitLatch);
        if (logReporter != null) {
            logReporter.onLogUploaded(scheduleId);
        }
    }

    @Override
    public void onSessionEnd() {

    }

    @Override
    public void onLeaveAVChannel() {
        com.orhanobut.logger.Logger.t(TAG).e("onLeaveAVChanne");
    }

    @Override
    public void onLike(int likeId) {
        // A like that arrives while a previous animation is still showing only closes the open
        // dialog; it does not start a new animation.
        if (!likeDialog.isShowing()) {
            showLikeIcon(likeId);
        } else {
            likeDialog.dismiss();
        }
    }

    /**
     * Indexed by getRealLikeId, which maps like ids 1 to 5 onto positions 0 to 4.
     */
    private int[] likeImages = new int[]{
            R.drawable.classlist_classroom_zan_picture_cake,
            R.drawable.classlist_classroom_zan_picture_green,
            R.drawable.classlist_classroom_zan_picture_heart,
            R.drawable.classlist_classroom_zan_picture_purple,
            R.drawable.classlist_classroom_zan_picture_rainbow};

    /**
     * 显示点赞动画
     *
     * @param likeId
     */
    private void showLikeIcon(int likeId) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.zan_layout, null);
        ImageView ivLight = (ImageView) contentView.findViewById(R.id.iv_light);
        ImageView ivGift = (ImageView) contentView.findViewById(R.id.iv_content);

        int realLikeId = getRealLikeId(likeId);
        com.orhanobut.logger.Logger.t(TAG).d("showLikeIcon:%d_%d", likeId, realLikeId);

        // 设置显示图标
        ivGift.setImageDrawable(ContextCompat.getDrawable(this, likeImages[realLikeId]));
        // 设置布局
        likeDialog.setContentView(contentView);
        // A transparent window background makes only the inflated animation layout visible,
        // without the default dialog frame.
        likeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        playLikeAnimation(likeDialog, ivLight, ivGift);
        // 点赞
        if (likeDialog != null && !isFinishing()) {
            likeDialog.show();
        }
    }

    private int getRealLikeId(int likeId) {
        int realLikeId;
        // Valid ids are 1 to likeImages.length. For example, 3 maps to index 2; 0, negatives and 6
        // or more are logged and fall back to index 0.
        if (likeId > 0 && likeId <= likeImages.length) {
            realLikeId = likeId - 1;
        } else {
            realLikeId = 0;
            com.orhanobut.logger.Logger.t(TAG).e("getRealLikeId:wrong param:%d", likeId);
        }
        return realLikeId;
    }

    /**
     * 展示动画
     *
     * @param likeDialog
     * @param light
     * @param gift
     */
    public void playLikeAnimation(final Dialog likeDialog, final View light, final View gift) {
        // Attached only to the 1500 ms rotation, which is the longer of the two animations, so the
        // dialog is dismissed once both have run. The 1000 ms scale has finished by then.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                light.clearAnimation();
                gift.clearAnimation();
                likeDialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // 光线旋转
        AnimationSet lightSet = new AnimationSet(true);
        // Turns the light 100 degrees around its own centre (0.5 of its width and height).
        RotateAnimation lightRotateAnim = new RotateAnimation(0f, 100F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        //设置动画的持续时长
        lightRotateAnim.setDuration(1500);
        lightRotateAnim.setAnimationListener(animationListener);
        lightSet.addAnimation(lightRotateAnim);
        light.startAnimation(lightSet); // “点赞”布局执行动画。
        // 图片放大
        AnimationSet layerSet = new AnimationSet(true);
        // Grows the gift from zero size to full size around its centre.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        sa.setDuration(1000);
        layerSet.addAnimation(sa);
        gift.startAnimation(layerSet);
    }

    /**
     * A static nested class holding the activity weakly, so a delayed message queued by
     * setTimeView does not keep a finished activity reachable. If the activity has been collected,
     * the message is ignored.
     */
    private Handler handler = new ClassroomHandler(this);
    private static class ClassroomHandler extends Handler {
        private final WeakReference<StudentClassroomActivity> activityRef;

        ClassroomHandler(StudentClassroomActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StudentClassroomActivity act = activityRef.get();
            if (act != null) {
                // Only what == 1 is handled: it is the delayed class-start message from
                // setTimeView. It starts the chronometer at zero and switches the title to the
                // in-class text.
                switch (msg.what) {
                    case 1:
                        com.orhanobut.logger.Logger.t(TAG).d("setTimeView->run for schedule");
                        // Both views are checked because the message can arrive after the views
                        // are gone.
                        if (act.tvHavingClass != null) {
                            act.tvHavingClass.setBase(SystemClock.elapsedRealtime());
                            act.tvHavingClass.start();
                        }
                        if (act.tvHavingClassTitle != null) {
                            String havingClassText = act.getString(R.string.in_class_text);
                            act.tvHavingClassTitle.setText(havingClassText);
                        }
                        break;
                }
            }
        }
    }

    @OnClick({R.id.button_upload, R.id.tv_quit_classroom,
            R.id.tv_call_administrator})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_quit_classroom:
                confirmQuitClassroom();
                break;
            case R.id.tv_call_administrator: // 联系管理员
                showCallAdministratorDialog();
                break;
            case R.id.button_upload:
                openUploadMusicPage();
                break;
        }
    }

    private void showCallAdministratorDialog() {
        // The object is shared by both buttons. Each button adds its own key with a constant
        // value, then sends it through presenter.trackEvent.
        JSONObject jsonObject = new JSONObject();
        String P_ID = String.valueOf(SpUtils.get(this, "ca_mobile", ""));
        String p_name = String.valueOf(SpUtils.get(this, "ca_name", ""));
        String ucs = String.valueOf(SpUtils.get(this, "ucs_tel", ""));
        StringBuilder mess = new StringBuilder();
        if (!TextUtils.isEmpty(p_name)) {
            mess.append(p_name).append(",");
        }
        int phoneTextId = R.string.admin_phone_number_text;
        // Without a stored ca_mobile, the dialog uses ucs_tel and the admin title; otherwise it
        // uses ca_mobile and the teacher title. The message is "name,number", or just the number
        // when ca_name is empty.
        if (TextUtils.isEmpty(P_ID)) {
            callPhoneNumber = ucs;
        } else {
            callPhoneNumber = P_ID;
            phoneTextId = R.string.teacher_phone_number_text;
        }
        mess.append(callPhoneNumber);
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(phoneTextId)
                .setMessage(mess.toString())
                .setCancelable(true)
                .setPositiveButton(R.string.call_text, (dialog, which) -> {
                    // 确定并拨号
                    try {
                        jsonObject.put(getString(R.string.data_analysis_having_course_call_success),
                                getString(R.string.data_analysis_having_course_call_success));
                        presenter.trackEvent(StudentClassroomActivity.this, jsonObject);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    PhoneUtils.call(StudentClassroomActivity.this, callPhoneNumber);
                })
                .setNegativeButton(R.string.cancel_text, (dialog, which) -> {
                    // 取消 隐藏窗口
                    try {
                        jsonObject.put(getString(R.string.data_analysis_having_course_call_fail),
                                getString(R.string.data_analysis_having_course_call_fail));
                        presenter.trackEvent(StudentClassroomActivity.this, jsonObject);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    dialog.dismiss();
                }).create();
        // Applied after create() and before show(); setAlertButtonColor works on the alertDialog
        // field that was just assigned.
        setAlertButtonColor(R.color.colorText);
        alertDialog.show();
    }

    /**
     * 打开主板上传页面
     */
    private void openUploadMusicPage() {
        Intent intent = new Intent(this, UploadMusicActivity.class);
        intent.putExtra("schedule_id", scheduleId);
        //手动上传
        intent.putExtra("use_camera", false);
        // The result codes returned by this screen are handled in onActivityResult, which switches
        // on resultCode, not on this request code 3.
        startActivityForResult(intent, 3);
    }

    /**
     * 确定是否退出教室
     */
    private void confirmQuitClassroom() {
        // A finishing activity must not open a new dialog, so the request is only logged.
        if (isFinishing()) {
            com.orhanobut.logger.Logger.t(TAG).d("closeClassroom catch:activity isFinishing");
        } else {
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage("确定要退出教室吗？")
                    .setCancelable(false)
                    .setNegativeButton("取消", (dialog, which) -> {
                        // 隐藏窗口
                        dialog.dismiss();
                    })
                    .setPositiveButton("退出", (dialog, which) -> {
                        a("userQuitClassroom", "用户手动退出教室", 1, null);
                        // The dialog cannot be cancelled by touching outside it, so the only way
                        // to leave is this button, which starts the full quit sequence.
                        quitClassroom();
                    }).create();
            setAlertButtonColor(R.color.colorText);
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initContactText() {
        String caPhone = SpUtils.get(this, "ca_mobile", "").toString();
        String caName = SpUtils.get(this, "ca_name", "").toString();
        // The teacher label needs only the CA phone, matching showCallAdministratorDialog, which
        // switches on the CA phone alone.
        int contactTypeId = TextUtils.isEmpty(caPhone) ?
                R.string.classroom_contact_admin_text : R.string.classroom_contact_teacher_text;
        tvCallAdministrator.setText(getString(contactTypeId));
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        presenter = new ClassroomPresenter(this, this);
        presenter.startClass();
    }

    /**
     * 开始上课请求
     */
    @Override
    public void onStartClass(String teacherID) {
        // Stored before the music list request, because showMusicList passes teacherUid to
        // joinClassroom.
        teacherUid = teacherID;
        // Requests the first page (offset 0, 30 items) with an empty filter; the result arrives in
        // showMusicList.
        presenter.getMusicList(scheduleId, "", 0, 30);
    }

    private String getUserId() {
        // Falls back to "0" when no user id is stored; the value is cast, so a stored value that
        // is not a String would throw ClassCastException.
        return (String) SpUtils.get(this, "user_id", "0");
    }

    @Override
    protected int getUid() {
        return toUid(getUserId());
    }

    protected int toUid(String userId) {
        // Shifts the numeric user id by 10000000, so "42" becomes 10000042 and the default "0"
        // becomes 10000000. A non-numeric id throws NumberFormatException.
        return Integer.valueOf(userId) + 10000000;
    }

    @Override
    protected void showStudentNetworkStatus(String connect) {
        // The bound views are null-checked because network callbacks can arrive after the views
        // are unbound.
        if (mStudentNetWorkStatus != null) {
            String context = "学生网络:" + connect;
            mStudentNetWorkStatus.setText(context);
        }

    }

    @Override
    protected void showTeacherNetworkStatus(String connect) {
        if (mTeacherNetWorkStatus != null) {
            String context = "老师网络:" + connect;
            mTeacherNetWorkStatus.setText(context);
        }
    }

    @Override
    protected void onCheckNetwork(final int showDelay) {
        // The showDelay argument is ignored; the presenter decides how results are shown.
        presenter.checkNetwork();
    }

    @Override
    protected void onUserJoinSession(String otherUid) {
        com.orhanobut.logger.Logger.t(TAG).d("onUserJoinSession %s", otherUid);
        // Resets the page indicator to the first sheet so the display matches a freshly joined
        // session.
        if (staffViewPager != null) {
            staffViewPager.setCurrentItem(0);
        }
        if (textViewIndicatorCurrent != null) {
            textViewIndicatorCurrent.setText(String.valueOf(1));
        }
        // Order matters: the waiting view is hidden and the video layout applied before the board
        // is reset and local publishing starts.
        showWaitingTeacher(false);
        applyVideoMode();
        resetBoard();
        startPublishing();
    }

    /**
     * 从事件总线收取主线程调用
     *
     * @param event Event.
     */
    @Subscribe
    public void onEvent(String event) {
        // Any event with this prefix, whatever its suffix, triggers the full quit; switching the
        // camera needs an exact match.
        if (event.startsWith("EVENT_QUIT_CLASSROOM_BY_ERROR_")) {
            quitClassroom();
        } else if (TextUtils.equals(event, "EventSwitchCamera")) {
            com.orhanobut.logger.Logger.t(TAG).d("onEventBusEvent->%s", event);
            switchCamera();
        }
    }

    @Override
    protected void forceCloseClassroom(Long time) {
        com.orhanobut.logger.Logger.t(TAG).d("forceCloseClassroom->%s", time);
        // Nothing happens until the supplied time reaches forceCloseTime. At or past it, the quit
        // sequence runs first and the classroom is stopped after it.
        if (time >= forceCloseTime) {
            com.orhanobut.logger.Logger.t(TAG).d("forceCloseClassroom->离开教室");
            quitClassroom();
            stopClassroom();
        }
    }

    @Override
    protected void uploadRequestBody(RequestBody body) {
        presenter.uploadRequestBody(AppInfo.getToken(this), body);
    }

    @Override
    public void onQiNiuTokenLoaded(QiNiuTokenBean bean, CountDownLatch latch) {
        // An empty token means the direct upload path is used instead of Qiniu; both paths receive
        // the same latch.
        if (TextUtils.isEmpty(bean.getUptoken())) {
            uploadLogsFallback(latch);
        } else {
            uploadLogToQiniu(bean, latch);
        }
    }

    @Override
    protected void quitClassroom() {
        // Shows progress only for a user-visible quit. leaveClassroom is issued before the
        // background teardown starts.
        if (!silentQuit) {
            showProgressDialog("正在退出,请稍候...");
        }
        presenter.leaveClassroom(this);
        quitClassroomAsync();
    }

    public void quitClassroomAsync() {
        com.orhanobut.logger.Logger.t(TAG).d("onQuitClassroom", "");
        // Three threads for three tasks, so awaitEndWork can block on its own thread while the log
        // task and the stop task each have a thread to count the latch down.
        ExecutorService exec = Executors.newFixedThreadPool(3);
        // Two counts: one for the log upload path and one for stopClassroomServices. Only when
        // both have arrived does awaitEndWork release the doodle client and finish.
        quitLatch = new CountDownLatch(2);
        // 日志
        exec.execute(new Runnable() {
            @Override
            public void run() {
                uploadLogInThread(quitLatch);
            }
        });
        // 等待其他任务完成后结束教室
        exec.execute(new Runnable() {
            @Override
            public void run() {
                awaitEndWork(quitLatch);
            }
        });
        exec.execute(new Runnable() {
            @Override
            public void run() {
                stopClassroomServices();
                countDown(quitLatch);
            }
        });
        // No new tasks are accepted, but the three submitted tasks still run to completion.
        exec.shutdown();
    }

    /**
     * 处理日志上传
     *
     * @param latch
     */
    public void uploadLogInThread(CountDownLatch latch) {
        com.orhanobut.logger.Logger.t(TAG).d("doUploadLogInThread");
        boolean enabled = isUploadLogEnabled();
        com.orhanobut.logger.Logger.t(TAG).d("uploadLog->flag:%b", enabled);
        // With logging disabled, the log path's count is released at once; otherwise it is
        // released later by whichever upload branch ends the process.
        if (!enabled) {
            countDown(latch);
        } else {
            // 记录设备信息
            logDeviceInfo();
            // 上传所有日志
            uploadLogsWithLatch(latch);
        }
    }

    private static void countDown(CountDownLatch latch) {
        com.orhanobut.logger.Logger.t(TAG).d("execCountDown");
        // Requires a non-null latch; each call removes exactly one count.
        latch.countDown();
    }

    /**
     * 获取设备信息并记录日志
     */
    private void logDeviceInfo() {
        // 网络类型
        com.orhanobut.logger.Logger.t(TAG).d("网络类型:%s", NetworkUtils.getNetworkType(this));
        // 平台类型
        com.orhanobut.logger.Logger.t(TAG).d("平台类型:%s", "Android");
        // 包名
        com.orhanobut.logger.Logger.t(TAG).d("打包信息:%s", "com.pelnonor.student");
        // 渠道编码
        com.orhanobut.logger.Logger.t(TAG).d("渠道编码:%s", AppInfo.getChannel(this));
        // 版本信息
        com.orhanobut.logger.Logger.t(TAG).d("版本信息:%s", AppInfo.getVersionName(this));
        // 用户标识
        com.orhanobut.logger.Logger.t(TAG).d("用户标识:%s", LogFileUtils.getUserTag(this, false));
        // 机型
        com.orhanobut.logger.Logger.t(TAG).d("机型信息:%s", Build.MODEL);
        // 系统版本
        com.orhanobut.logger.Logger.t(TAG).d("系统版本:%s", Build.VERSION.RELEASE);
        // SDK版本
        com.orhanobut.logger.Logger.t(TAG).d("SDK版本:%d", Build.VERSION.SDK_INT);
        // 安装时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both times are epoch milliseconds formatted as "yyyy-MM-dd HH:mm:ss". They are written
        // just before the log collection is requested, so they are recorded alongside the
        // session's logs.
        String installTime = formatter.format(Long.valueOf(AppTimeUtils.getFirstInstallTime(this)));
        com.orhanobut.logger.Logger.t(TAG).d("安装时间:%s", installTime);
        // 更新时间
        String updateTime = formatter.format(Long.valueOf(AppTimeUtils.getLastUpdateTime(this)));
        com.orhanobut.logger.Logger.t(TAG).d("更新时间:%s", updateTime);
    }

    /**
     * 请求上传日志
     *
     * @param latch
     */
    private void uploadLogsWithLatch(CountDownLatch latch) {
        // Only requests the token; the upload itself continues in onQiNiuTokenLoaded, which
        // receives the same latch.
        presenter.getQiNiuToken(latch);
    }

    /**
     * 准备并上传日志
     *
     * @return
     */
    public boolean prepareAndUploadLogs() {
        // The zip is created before reporting, but the report is sent whether or not the zip
        // exists, as long as a reporter and a channel id are present.
        File logZipFile = LogFileUtils.createLogZip(this, false, scheduleId);
        if (logReporter != null && !TextUtils.isEmpty(channelId)) {
            logReporter.report(channelId, LogFileUtils.getUserTag(this, false));
        }
        if (logZipFile == null) {
            com.orhanobut.logger.Logger.t(TAG).d("create logs zip file failed");
            return false;
        }
        this.logFilePath = logZipFile.getAbsolutePath();
        Map<String, Object> params = new HashMap<>();
        try {
            // The map key embeds a filename attribute, so that when it is quoted as a form-data
            // part name the part header reads name="x"; filename="x" for a zip named x.
            params.put(logZipFile.getName() + "\"; filename=\"" +
                    logZipFile.getName(), RequestBody.create(MediaType.parse("application/zip"), logZipFile));
        } catch (Exception e) {
            com.orhanobut.logger.Logger.t(TAG).d("upload logs failed");
            return false;
        }
        // Returning true hands the latch count to the upload completion; returning false makes
        // uploadLogsFallback release it.
        presenter.uploadLogs(params);
        return true;
    }

    /**
     * 上传日志至七牛服务器
     *
     * @param bean
     * @param latch
     */
    private void uploadLogToQiniu(QiNiuTokenBean bean, CountDownLatch latch) {
        HashMap<String, Object> map = LogFileUtils.createLogZipInfo(this, false, scheduleId);
        // The helper returns both the zip and its upload key in one map; a null file means zip
        // creation failed.
        File logFile = (File) map.get(LogFileUtils.KEY_FILE);
        String fileName = (String) map.get(LogFileUtils.KEY_FILE_NAME);
        if (logReporter != null && !TextUtils.isEmpty(channelId)) {
            logReporter.report(channelId, LogFileUtils.getUserTag(this, false));
        }
        if (logFile == null) {
            com.orhanobut.logger.Logger.t(TAG).d("create logs zip file failed");
            // Releases the latch that was passed in, which is the quitLatch handed down from
            // uploadLogInThread, because no upload callback will follow.
            countDown(latch);
            return;
        }
        this.logFilePath = logFile.getAbsolutePath();
        UploadManager uploadManager = new UploadManager();
        // Uploads under fileName using the server-issued token. The UploadOptions give the zip
        // MIME type, turn on the CRC check and ignore progress.
        uploadManager.put(logFile, fileName, bean.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                com.orhanobut.logger.Logger.t(TAG).d("complete->key:%s,info:%s,response%s", key, info, response);
                if (info.isOK()) {
                    onLogUploadFinished(true);
                } else {
                    // On failure, as on success, only quitLatch is counted, through
                    // onLogUploadFinished.
                    onLogUploadFinished(false);
                }
            }
        }, new UploadOptions(null, "application/zip", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null));
    }

    /**
     * 判断是否开启记录日志
     *
     * @return
     */
    private boolean isUploadLogEnabled() {
        return uploadLogEnabled;
    }

    /**
     * 结束work流程：等待quitLatch归零后再结束教室
     *
     * @param latch
     */
    public void awaitEndWork(CountDownLatch latch) {
        com.orhanobut.logger.Logger.t(TAG).d("doEndWorkInThread");
        try {
            // Waits on the quitLatch field, not the latch argument. An interrupt is only logged,
            // and teardown continues as if all work were done.
            quitLatch.await();
            com.orhanobut.logger.Logger.t(TAG).d("doEndWorkInThread all work done");
        } catch (InterruptedException e) {
            com.orhanobut.logger.Logger.t(TAG).d("throw:", e);
        }
        // The doodle client is released off the UI thread; finishing is then posted to the UI
        // thread because it touches views and the activity result.
        DoodleClient.getInstance().release();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithResult();
            }
        });
    }

    public void finishWithResult() {
        dismissLoading();
        Intent data = new Intent();
        // Tells the caller whether any sheet music was loaded: "0" for an empty musicList, "1"
        // otherwise.
        data.putExtra(TimetableFragment.EXTRA_HAS_MUSIC, musicList.size() == 0 ? "0" : "1");
        // A quitResultCode of 0 means no specific code was set, so 10 is used instead.
        setResult(quitResultCode == 0 ? 10 : quitResultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it goes through the same confirmation as the
        // quit button.
        confirmQuitClassroom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.orhanobut.logger.Logger.t(TAG).d("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 only closes the upload screen with no reload, while codes 12, 13 and 14 reload
        // the music list; any other code is ignored.
        switch (resultCode) {
            case 11: {
                // 上传主板
                resyncOnResult(false);
                break;
            }
            case 12: {
                // 手边的资料
                resyncOnResult(true);
                break;
            }
            case 13: {
                // 二维码扫描
                resyncOnResult(true);
                break;
            }
            case 14: {
                // 已有曡谱
                resyncOnResult(true);
                break;
            }
            default:
                break;
        }
    }

    private void resyncOnResult(boolean isUploadCloudMusic) {
        if (isUploadCloudMusic) {
            // 重新获取曲谱列表
            sendReSyncMusicBookRequest(null);
        }
    }

    /**
     * 重新获取曲谱列表
     * 1. 发送UserJoin同步请求
     * 2. presenter中正式请求曲谱列表
     */
    public void sendReSyncMusicBookRequest(String phonePagePath) {
        // The schedule id, as a string, is the doodle channel id, matching the id passed to
        // joinClassroom.
        String cid = Integer.toString(scheduleId);
        List<Transaction> transactions = new ArrayList<>(1);
        // The single user-join transaction is sent first to resync the shared board, then the
        // music list is requested again; the result is handled by refreshMusicList.
        transactions.add(new Transaction().userJoin());
        DoodleClient.getInstance().sendTransactions(cid, phonePagePath, transactions);
        com.orhanobut.logger.Logger.t(TAG).d("sendReSyncMusicBookRequest->UserJoin");
        presenter.reSyncMusicList(scheduleId, "", 0, 30);
    }

    @Override
    public void showMusicList(List<MusicListBean.TunesBean> dataList) {
        // The staff pager and indicators are set up here, the first time data arrives, before
        // setMusicData fills them.
        initStaffView(staffViewPager, cameraContainer, textViewIndicatorCurrent, textViewIndicatorMiddle, textViewIndicatorTotal, rlIndicator);
        showStaffLoading(false);
        // An "av_channel" extra of "0" gives video role 0; any other value, including a missing
        // one, gives role 1.
        boolean receiveVideoFlag = "0".equals(getIntent().getStringExtra("av_channel"));
        int showVideoRole = receiveVideoFlag ? 0 : 1;
        setMusicData(dataList, staffViewPager.getWidth(), staffViewPager.getHeight());
        // Joining happens only after the music data is set, using the teacher id stored by
        // onStartClass.
        joinClassroom(classroomKey, teacherUid, String.valueOf(scheduleId), showVideoRole);
        if (dataList.size() == 0) {
            ToastUtils.show("请上传曲谱", 17);
        }
        dismissLoading();
    }

    @Override
    public void refreshMusicList(List<MusicListBean.TunesBean> dataList) {
        // Unlike showMusicList, this does not rebuild the staff view or rejoin the classroom; it
        // only replaces the data on the existing pager.
        Log.e(TAG, "refreshData: " + dataList.size());
        setMusicData(dataList, staffViewPager.getWidth(), staffViewPager.getHeight());
        if (dataList.size() == 0) {
            ToastUtils.show("请上传曲谱", 17);
        }
        dismissLoading();
    }

    @Override
    public void onEnterClassroomFailed(String erroeMsg) {
        hideLoading();
        StringBuilder builder = new StringBuilder();
        builder.append("网络异常,进入教室失败,请稍后重试");
        // Any server detail is appended in parentheses after the fixed network error text.
        if (!TextUtils.isEmpty(erroeMsg)) {
            builder.append("(");
            builder.append(erroeMsg);
            builder.append(")");
        }
        ToastUtils.show(builder.toString(), 17);
        // A failed entry still returns through finishWithResult, so the caller always gets the
        // music flag and a result code.
        finishWithResult();
    }
}
