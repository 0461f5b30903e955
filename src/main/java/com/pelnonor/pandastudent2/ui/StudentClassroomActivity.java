/*
 * Student-side classroom screen built on ClassroomActivity. It supplies the presenter, room type
 * and room token, turns timer ticks into a countdown, and opens a music-book upload page and a
 * service dialog. Leaving goes through hideDialog: once roomOpened is set, setupTimerLayout calls
 * prepareLeaveClassroom and passes schedule details along with "evaluate_dialog" and 15; otherwise
 * it calls uploadLog(false) directly. updateCountdown sets roomOpened and result 0x0f when elapsed
 * time reaches duration. scheduleModel comes from the launching intent and may be null, so each
 * use guards it.
 */
package com.pelnonor.pandastudent2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.idlefish.flutterboost.c;
import com.idlefish.flutterboost.f;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.common.utils.OnViewClickListener;
import com.pelnonor.pandalibrary2.ui.classroom.ClassroomActivity;
import com.pelnonor.pandalibrary2.ui.classroom.presenter.ClassroomPresenter;
import com.pelnonor.pandalibrary2.ui.widget.TimerLayout;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent2.classroom.mvp.ClassroomContract;
import com.pelnonor.pandastudent2.classroom.mvp.StudentClassroomPresenter;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生上课界面
 */
public class StudentClassroomActivity extends ClassroomActivity implements ClassroomContract.View2 {


    @BindView(R.id.tv_upload)
    TextView uploadStaff;

    @BindView(R.id.tv_server)
    TextView tvServer;

    @BindView(R.id.tvHavingClassRemainingTimeTips)
    TextView tvHavingClassRemainingTimeTips;
    @BindView(R.id.tvHavingClassRemainingTime)
    TextView tvHavingClassRemainingTime;
    /**
     * Created in the constructor and returned by both getPresenter and getClassroomPresenter, so
     * the base class and this class share one instance.
     */
    private StudentClassroomPresenter presenter;
    /**
     * Read from the schedule_model extra in initViews; it is null when the extra is missing, and
     * callers then fall back to teacherId and "0".
     */
    private CourseListModel.ScheduleModel scheduleModel;

    /**
     * Room token, built on first use by getRoomToken and reused afterwards.
     */
    private String userKey;
    /**
     * Forwards each tick's elapsed seconds to updateCountdown; it is attached to timerLayout in
     * initViews.
     */
    private TimerLayout.OnTimerListener timerListener = this::updateCountdown;

    public StudentClassroomActivity() {
        this.presenter = new StudentClassroomPresenter();
    }

    @Override
    protected ClassroomPresenter getPresenter() {
        return getStudentPresenter();
    }

    protected ClassroomPresenter getClassroomPresenter() {
        return getStudentPresenter();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t("Student").d("onActivityResult[%d]", requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any returning activity with codes 11 to 14
        // reaches onUploadMusicBook: 11 passes false, and 12, 13 and 14 pass true.
        switch (resultCode) {
            case 11:
                getStudentPresenter().onUploadMusicBook(false);
                break;
            case 12:
            case 13:
            case 14:
                getStudentPresenter().onUploadMusicBook(true);
                break;
            default:
                break;
        }

        // 15 is the number passed with "evaluate_dialog" in setupTimerLayout. The returned
        // ActivityResult extra is only logged.
        if (requestCode == 15) {
            Log.e("Student", "onActivityResult: MTMTMT  " + (data != null ? data.getSerializableExtra("ActivityResult") : null));


            // A missing intent or a non-HashMap extra is absorbed here, so the uploadLog call
            // below still runs.
            try {
                if (data.getSerializableExtra("ActivityResult") instanceof HashMap) {

                    Log.e("Student", "onActivityResult: MTMTMT " + (String) ((HashMap<String, Object>) data.getSerializableExtra("ActivityResult")).get("result"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //退出教室
            uploadLog(false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected StudentClassroomPresenter getStudentPresenter() {
        return this.presenter;
    }


    @Override
    protected void initViews() {
        //设置角色
        setUserRole(UserRole.USER_STUDENT);
        super.initViews();
        scheduleModel = (CourseListModel.ScheduleModel) getIntent().getSerializableExtra("schedule_model");
        timerLayout.setOnTimerListener(timerListener);
        // The upload and service entries are shown, and revokeView is hidden on this screen.
        uploadStaff.setVisibility(View.VISIBLE);
        tvServer.setVisibility(View.VISIBLE);
        revokeView.setVisibility(View.GONE);
        //上传音乐绘本
        uploadStaff.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Opens the StaffLibActivity upload page through createTimeoutTimer.
                createTimeoutTimer();
            }
        });

        String view_from = getIntent().getStringExtra("view_from");
        Log.e("Student", "initViews: MTMTMT " + view_from);
        // A missing view_from is set to empty so the equals check below cannot throw; any value
        // other than "1" is tracked as the booking page.
        if (TextUtils.isEmpty(view_from)) {
            view_from = "";
        }

        if (scheduleModel != null) {

            // Per-course first-visit flag: it defaults to true, is put into the event, then stored
            // as false, so only the first entry for a course ID reports is_first true. For course
            // 7 the key is attendclass_7.
            String key = "attendclass_" + scheduleModel.getCourseId();
            boolean is_first = (Boolean) UserDataPrefs.get(this, key, true);

            Map<String, Object> mapValues = new HashMap<>();
            mapValues.put("view_from", view_from.equals("1") ? "首页待上课程" : "约课页待上课程");
            mapValues.put("is_first", is_first);
            mapValues.put("schedule_id", scheduleModel != null ? scheduleModel.getCourseId() : "0");


            if (is_first) {
                UserDataPrefs.put(this, key, false);
            }


            Tracker.track(getString(R.string.event_key_pa_attendclass_view), mapValues);
        }
    }

    @Override
    protected int getRoomType() {
        // Room type is 10000000 plus the numeric user ID: user_id "42" gives 10000042, and the
        // default "0" gives 10000000. The stored ID must parse as an int.
        return 10000000 + Integer.parseInt((String) UserDataPrefs.get(this, "user_id", "0"));
    }

    @Override
    protected void exitClassroom() {
        //退出
        Logger.t("Student").d("closeClassroomAlert!");
        // The quit click is tracked together with roomOpened before confirmation is asked.
        CourseEventTracker.trackCourseEnd(R.string.event_key_pa_attendclass_quit_click, teacherId, scheduleModel != null ? scheduleModel.getCourseId() : "0", roomOpened);
        String messageStr = getString(R.string.dialog_close_classroom);
        // Once the set duration has passed, the timeout message is shown instead.
        if (roomOpened) {
            messageStr = getString(R.string.dialog_close_classroom_time_out);
        }
        new PandaDialog(this)
                .setDialogTitle(com.pelnonor.pandalibrary.R.string.close_classroom_title)
                .setDialogMessage(messageStr)
                .setDialogCancelable(false)
                .setDialogNegativeButton(getString(R.string.cancel_text), (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setDialogPositiveButton(getString(R.string.dialog_quit), (dialog, which) -> {
                    // Quit sends the user-quit alarm, then hideDialog chooses between
                    // setupTimerLayout and a direct uploadLog(false).
                    AlarmDispatcher.getInstance().send(AlarmFactory.createUserQuitAlarm());
                    hideDialog();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
    }

    @Override
    protected void onTimerTick(Long beatTime) {

        // At beatTime 300 (60 * 5), the tick subscription is cancelled first so later ticks cannot
        // repeat this, then the screen leaves as on a confirmed quit.
        if (beatTime >= 60 * 5L) {
            cancelTickSubscription();
            hideDialog();
        }
    }

    @Override
    protected String getRoomToken() {
        // Data channel 1 gives u_<user_id>, and any other channel appends _<mobile>; for example,
        // user 42 on channel 1 gives u_42. Once cached, later changes to the channel or prefs do
        // not change it.
        if (null == userKey || TextUtils.isEmpty(userKey)) {
            if (getDataChannel() == 1) {
                userKey = "u_" + UserDataPrefs.get(this, "user_id", "");
            } else {
                userKey = "u_" + UserDataPrefs.get(this, "user_id", "") + "_" + UserDataPrefs.get(this, "mobile", "");
            }
        }
        return userKey;
    }


    @OnClick(R.id.iv_quit_classroom)
    public void onClickQuitClassroom() {
        handleExit();
    }

    @OnClick(R.id.tv_server)
    public void onClickServer() {
        // Without a schedule, the inherited teacherId and course ID "0" are tracked instead.
        if (scheduleModel != null) {
            CourseEventTracker.trackCourseEvent(R.string.event_key_pa_attendclass_service_click, scheduleModel.getTeacherId(), scheduleModel.getCourseId());

        } else {
            CourseEventTracker.trackCourseEvent(R.string.event_key_pa_attendclass_service_click, teacherId, "0");
        }
        showAdminPhoneDialog();
    }


    @Override
    public void hideDialog() {
        Logger.t("Student").d("leaveClassroom!");

        // roomOpened is set by updateCountdown once elapsed time reaches duration; only then does
        // leaving go through setupTimerLayout.
        if (roomOpened) {
            setupTimerLayout();
        } else {
            uploadLog(false);
        }

    }

    private void setupTimerLayout() {
        // With no schedule there is nothing to fill the parameters, so it exits directly.
        if (scheduleModel == null) {
            uploadLog(false);
            return;
        }
        // prepareLeaveClassroom runs before the parameter map is built; every parameter comes from
        // scheduleModel.
        prepareLeaveClassroom();
        HashMap<String, Object> params = new HashMap<>();
        params.put("schedule_id", scheduleModel.getScheduleId());
        params.put("course_type", scheduleModel.getCourseType());
        params.put("teacher_id", scheduleModel.getTeacherId());
        params.put("course_name", scheduleModel.getCourseName());
        params.put("course_id", scheduleModel.getCourseId());
        Log.e("Student", "flutterDialog: MTMTMT " + scheduleModel.getCourseType());


        f flutterBoostParams = new f.a().a("evaluate_dialog").a(15).a(params).a();
        c.a().a(flutterBoostParams);
    }


    @Override
    protected void onPause() {
        super.onPause();
        handlePause();
    }


    @Override
    public void showSessionReady() {
        Logger.t("Student").d("kickOutClassroom!");
        // Result 1001 is set before uploadLog(false), separate from the 0x0f used on the timeout
        // and remind paths.
        setResult(1001);
        uploadLog(false);
    }

    @Override
    public void onClassroomReset() {
        // Posted to the UI thread because showRemindView creates and shows a dialog.
        runOnUiThread(() -> showRemindView());
    }

    private void showRemindView() {

        PandaDialog pandaDialog = new PandaDialog(this)
                .setDialogMessage(getString(R.string.dialog_finish_class_by_server))
                .setDialogCancelable(false)
                .setDialogPositiveButton(com.pelnonor.core.R.string.dialog_confirm, (dialog, which) -> {
                    dismissDialog(dialog, which);
                });
        // A finishing activity has no usable window for a dialog, so the dialog is skipped then.
        if (!this.isFinishing()) {
            pandaDialog.show();
        }
    }

    private void dismissDialog(DialogInterface dialog, int which) {
        // Confirming sets result 0x0f (15), the same code set on timeout, then leaves through
        // setupTimerLayout whatever roomOpened is.
        setResult(0x0f);
        setupTimerLayout();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void updateCountdown(long elapsedSeconds) {

        long difference = durationSeconds - elapsedSeconds;

        // A positive difference changes the text only in the last 600 seconds. With
        // durationSeconds 1800, elapsed 1300 shows 500 remaining, while elapsed 1000 (800 left)
        // leaves the views as they were. Zero or below switches to the overtime text with the
        // absolute value: elapsed 1900 shows 100.
        if (durationSeconds - elapsedSeconds > 0) {

            // 倒计时显示
            if (difference <= 600) {
                tvHavingClassRemainingTimeTips.setText(getString(com.pelnonor.pandalibrary.R.string.in_class_remaining_time_text));
                tvHavingClassRemainingTime.setText(formatTime(difference));
            }
        } else {
            tvHavingClassRemainingTimeTips.setText(getString(com.pelnonor.pandalibrary.R.string.out_class_time_text));
            tvHavingClassRemainingTime.setText(formatTime(-difference));
        }

        // 到达设定时长后标记为超时，只触发一次
        if (duration <= 0) {
            return;
        }

        // duration is a separate field from durationSeconds. With duration 1500 the room is
        // flagged at elapsed 1500, and zeroing duration makes later ticks return early above.
        if (elapsedSeconds - duration >= 0) {
            duration = 0;
            roomOpened = true;
            setResult(0x0f);

        }

    }

    /**
     * 打开乐谱上传页面
     */

    private void createTimeoutTimer() {

        // Same fallback as onClickServer when no schedule was passed.
        if (scheduleModel != null) {
            CourseEventTracker.trackCourseEvent(R.string.event_key_pa_attendclass_uploading_click, scheduleModel.getTeacherId(), scheduleModel.getCourseId());
        } else {
            CourseEventTracker.trackCourseEvent(R.string.event_key_pa_attendclass_uploading_click, teacherId, "0");
        }


        Intent intent = new Intent(this, StaffLibActivity.class);

        intent.putExtra("schedule_id", getScheduleId());
        intent.putExtra("use_camera", false);
        intent.putExtra("is_teacher", false);
        // Request code 3; the result is handled by the resultCode switch in onActivityResult.
        startActivityForResult(intent, 3);

    }


}
