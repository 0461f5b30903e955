/*
 * Home-screen fragment that acts on EventBus maps whose "key" entry asks to comment on a teacher,
 * cancel a class or enter a class. Entering a class runs in order: a shared one-second debounce, a
 * camera/microphone/storage permission check, then a presenter request for class status.
 * showClassStatus stores the returned connection settings in fields, then either starts the
 * classroom activity with them as extras or opens the class guide. A guide result of 1000 repeats
 * the status request. Comment and cancel requests go through the same presenter and dialogs, and
 * each success refreshes the course list via FlutterBridge.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.pandalibrary.common.utils.PermissionHelper;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.timetable.contract.TimetableContract;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;
import com.pelnonor.pandastudent.timetable.presenter.TimetablePresenter;
import com.pelnonor.pandastudent.timetable.ui.widgets.CommentDialog;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页flutterfragment
 */
public class HomeFlutterFragment extends BaseTimetableFragment implements TimetableContract.TimetableView {

    /**
     * The single presenter, returned to the base class by createPresenter and also called directly
     * for status, comment and cancel requests.
     */
    private TimetablePresenter presenter2 = new TimetablePresenter();

    /**
     * Set in the constructor; CommentDialog calls it with the schedule id and text when the user
     * commits a comment.
     */
    private CommentDialog.CommitListener commentListener;

    /**
     * This field and the ones through socketIoSsid are filled by showClassStatus and copied
     * unchanged into the classroom intent by enterClassroom.
     */
    private String startTime;
    private int serverTime;
    private String avChannel;
    private boolean uploadFlag = false;

    private String teacherId;
    private String userId;

    /**
     * Taken from the schedule in startCourse, not from the status response.
     */
    private int duration;

    private int dataChannel = 0;

    private int videoMode = StatusController.VideoMode.allVideo.getIndex();
    private int videoProfile = 30;
    private int channelProfile;

    /**
     * These defaults of 1 and 0 survive when the status response carries no setting model.
     */
    private int currentAvChannel = 1;
    private int pollingStatus = 0;

    private String socketIoUrl;
    private String socketIoPath;
    private String socketIoSsid;

    /**
     * Source of the enter-class event, forwarded to the classroom as view_from.
     */
    private String viewFrom;

    /**
     * Matched against the "key" entry of incoming EventBus maps in onEvent.
     */
    public static String EVENT_COMMENT_TEACHER = "event_comment_teacher";
    public static String EVENT_CANCEL_CLASS = "event_cancel_class";
    public static String EVENT_ENTER_CLASS = "event_enter_class";
    /**
     * Last schedule from an enter-class event; showClassStatus and onActivityResult dereference
     * it, so such an event must have arrived first.
     */
    CourseListModel.ScheduleModel schedule;
    /**
     * Read by both permission paths when requesting class status, so startCourse sets it before
     * checking permissions.
     */
    private int scheduleId = 0;

    private PermissionHelper permissionHelper;

    public HomeFlutterFragment() {
        // The lambda's scheduleId parameter shadows the field, so the id comes from the dialog,
        // not from startCourse.
        commentListener = (scheduleId, content) -> {
            submitLeaveMessage(scheduleId, content);
        };
    }

    /**
     * Kept so onCommentSuccess and onCancelScheduleSuccess can close the dialog they belong to.
     */
    private CommentDialog commentDialog;
    private PandaDialog leaveDialog;


    private void submitLeaveMessage(int scheduleId, String messageText) {
        // The click is tracked before the request, so it is recorded whether or not the submit
        // succeeds.
        CourseEventTracker.track(R.string.event_key_pa_shouye_leavemessage_click);
        presenter2.commitComment(scheduleId, messageText);
    }

    @Override
    public BasePresenter createPresenter() {
        return presenter2;
    }

    @Override
    protected void initView() {
        // onRequestPermissionsResult forwards system results to this helper, which is what fires
        // the callbacks set up in requestPermissions.
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomeFlutterFragment", "onResume: MTMTMT ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    @Subscribe
    public void onEvent(HashMap<String, Object> map) {
        // Each branch calls toString on its map entries, so a map must contain "key" and the
        // entries its key needs; each key value selects exactly one branch.
        if (EVENT_COMMENT_TEACHER.equals(map.get("key").toString())) {
            showCommentDialog(map.get("schedule_id").toString(), map.get("user_note").toString());
        }

        if (EVENT_CANCEL_CLASS.equals(map.get("key").toString())) {
            cancelCourse(map.get("schedule_id").toString(), map.get("teacher_id").toString(), map.get("course_id").toString());
        }

        if (EVENT_ENTER_CLASS.equals(map.get("key").toString())) {
            // Kept in fields because the status callback and the guide result read schedule and
            // viewFrom later.
            schedule = (CourseListModel.ScheduleModel) map.get("schedule");
            viewFrom = (String) map.get("source");
            startCourse(schedule);
        }
    }

    /**
     * 显示评价老师的回调
     */
    public void showCommentDialog(String scheduleId, String note) {
        commentDialog = new CommentDialog(getActivity());
        // The id arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException.
        commentDialog.show(Integer.parseInt(scheduleId), note, commentListener);
    }

    /**
     * 取消上课的回调
     */
    public void cancelCourse(String scheduleId,String teacherId,String cousreId) {
        // Only the parsed schedule id is passed to the presenter.
        presenter2.checkCancelSchedule(Integer.parseInt(scheduleId));
    }

    /**
     * 进教室的回调
     */
    private void startCourse(CourseListModel.ScheduleModel schedule) {
        long currentTime = System.currentTimeMillis();
        // The last click time is shared app-wide through PandaStudentApplication: a tap at 10,500
        // ms after one at 10,000 ms is 500 ms apart and is dropped, while one at 11,001 ms passes
        // and becomes the new reference.
        boolean intervalEnough = currentTime - PandaStudentApplication.lastClickTime > 1000;
        if (intervalEnough) {
            PandaStudentApplication.lastClickTime = currentTime;
        } else {
            Logger.t("HomeFlutterFragment").i("startCourse click too fast");
            return;
        }

        scheduleId = schedule.getScheduleId();
        checkPermissionsThenStart();
        duration = schedule.getDuration();
    }

    /**
     * 检测权限并完成后续
     */
    private void checkPermissionsThenStart() {
        // All three permissions must already be granted to go straight to the status request; if
        // any one is missing, all three are requested.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            hideLoading();
            // 已经获取权限
            presenter2.getClassStatus(scheduleId);
        } else {
            Logger.t("HomeFlutterFragment").d("startClass->DeviceAuthCheck->NeedUserAuth");
            // 去获取必须权限
            requestPermissions();
        }
    }

    /**
     * 请求必须的权限
     */
    private void requestPermissions() {
        // The system answer comes back through onRequestPermissionsResult. A grant continues to
        // the status request; a denial offers the settings dialog.
        permissionHelper.requestPermissions("请允许应用使用[麦克风]，[摄像头]，[文件存储]权限，否则无法正常上课", new PermissionHelper.PermissionCallback() {
            @Override
            public void doAfterGrand(String... permissionName) {
                Log.e("HomeFlutterFragment", "doAfterGrand: MTMTMT ");
                presenter2.getClassStatus(scheduleId);
            }

            @Override
            public void doAfterDenied(String... permissionName) {
                Log.e("HomeFlutterFragment", "doAfterDenied: MTMTMT ");
                showPermissionDeniedDialog();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 显示用户拒绝权限对话框
     */
    private void showPermissionDeniedDialog() {
        // The positive button opens this app's system settings page; the negative button has no
        // listener and only closes.
        new PandaDialog(getContext())
                .setDialogMessage(R.string.permission_record_and_camera)
                .setDialogPositiveButton(R.string.setting, (dialog, which) -> openAppSettings(dialog, which))
                .setDialogNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name selects its own details screen.
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
        // Reports the dialog click to Sensors analytics after settings are launched.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Presenter回调函数
     */

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showErrorWithImg(errorMessage);
    }

    @Override
    public void showClassStatus(StatusModel statusModel) {
        startTime = statusModel.getStartTime();
        serverTime = statusModel.getServerTime();
        avChannel = statusModel.getAvChannel();
        uploadFlag = statusModel.getUploadFlag();
        teacherId = statusModel.getTeacherId();
        userId = statusModel.getUserId();
        videoMode = statusModel.getVideoMode();
        videoProfile = statusModel.getVideoProfile();
        channelProfile = statusModel.getChannelProfile();
        dataChannel = statusModel.getDataChannel();
        socketIoUrl = statusModel.getSocketIoUrl();
        socketIoPath = statusModel.getSocketIoPath();
        socketIoSsid = statusModel.getSocketIoSsid();
        // The setting model is optional; without it, currentAvChannel and pollingStatus keep their
        // previous or default values.
        if (statusModel.getSettingModel() != null) {
            currentAvChannel = statusModel.getSettingModel().getChannel();
            pollingStatus = statusModel.getSettingModel().getType();
        }
        Logger.t("HomeFlutterFragment").d("startClass->DeviceAuthCheck");
        // Compares the stored schedule_id (0 when absent) with the current schedule: equal enters
        // the classroom directly, anything else, e.g. stored 0 against schedule 42, opens the
        // class guide.
        if ((int)UserDataPrefs.get(getContext(),"schedule_id",0)==schedule.getScheduleId()){
            enterClassroom(schedule);
        }else {
            openClassGuide(schedule);
        }
    }

    /**
     * 进教室
     */
    private void enterClassroom(CourseListModel.ScheduleModel schedule) {
        int nScheduleId = schedule.getScheduleId();
        Intent intent = new Intent(getActivity(), StudentClassroomActivity.class);
        intent.putExtra("data_channel", dataChannel);
        intent.putExtra("schedule_model", schedule);
        // The socket.io settings travel as one list in the fixed order url, path, ssid.
        ArrayList<String> socket = new ArrayList<String>();
        socket.add(socketIoUrl);
        socket.add(socketIoPath);
        socket.add(socketIoSsid);
        intent.putStringArrayListExtra("socket_io_data", socket);
        intent.putExtra("schedule_id", nScheduleId);
        intent.putExtra("server_time", serverTime);
        intent.putExtra("start_time", startTime);
        intent.putExtra("av_channel", avChannel);
        intent.putExtra("upload_log_flag", uploadFlag);
        intent.putExtra("video_mode", videoMode);
        intent.putExtra("video_profile", videoProfile);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("user_id", userId);
        intent.putExtra("view_from", viewFrom);
        intent.putExtra("channel_profile", channelProfile);
        intent.putExtra("duration", duration);
        intent.putExtra("currentAvChannel", currentAvChannel);
        intent.putExtra("pollingStatus", pollingStatus);
        intent.putExtra("av_channel_appkey", "YOUR_AV_CHANNEL_APPKEY");
        intent.putExtra("av_channel_domain", "xyz");
        intent.putExtra("trtc_app_id", 0);
        intent.putExtra("trtc_secret_key", "YOUR_TRTC_SECRET_KEY");

        // Request code 1 has no branch in onActivityResult, so the classroom's result reaches only
        // the base class.
        startActivityForResult(intent, 1);
    }

    /**
     * 打开课前指南
     */
    private void openClassGuide(CourseListModel.ScheduleModel schedule) {
        Intent intent = new Intent(getActivity(), ClassGuideActivity.class);
        intent.putExtra("video_profile", videoProfile);
        intent.putExtra("schedule_id", schedule.getScheduleId());
        // Code 1000 pairs with the check in onActivityResult, where a 1000 result reruns the
        // status request and thus showClassStatus.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void onCommentSuccess() {
        // Closes the dialog only if it is still showing, then tells the Flutter side to reload the
        // course list; onCancelScheduleSuccess follows the same pattern.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        ToastUtils.showInfo(R.string.comment_commit_success);
        FlutterBridge.getInstance().refreshCourseList();
    }

    @Override
    public void showLeaveConfirm(int scheduleId, String teacherName) {
        showLeaveDialog(scheduleId, teacherName);
    }

    @Override
    public void onCancelScheduleSuccess(int scheduleId) {
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
        ToastUtils.showInfo(R.string.cancel_schedule_success);
        FlutterBridge.getInstance().refreshCourseList();
    }

    /****************************Presenter callback end *************************/

    private void showLeaveDialog(int scheduleId, String teacherName) {
        // A new dialog replaces the stored one on each call. The positive button, labelled with
        // the cancel text, only closes it; the negative button, labelled with the confirm text,
        // sends the cancel request. It cannot be cancelled, so the user must press one of the two
        // buttons.
        leaveDialog = new PandaDialog(getContext());
        leaveDialog.setDialogTitle(R.string.dialog_leave_title)
                .setDialogMessage(teacherName)
                .setDialogPositiveButton(R.string.dialog_leave_cancel, (dialog, which) -> dismissDialog(dialog, which))
                .setDialogNegativeButton(R.string.dialog_leave_confirm, (dialog, which) -> {
                    // The request is sent before dismissing; on success, onCancelScheduleSuccess
                    // closes leaveDialog only if it is still showing.
                    presenter2.cancelSchedule(scheduleId);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setDialogCancelable(false)
                .show();
    }

    /**
     * Static close listener: dismisses the dialog and reports the click to Sensors analytics.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeFlutterFragment", "onActivityResult: MTMTMT " + requestCode + " " + resultCode);
        // Both codes must be 1000: the request code marks the guide launch, and the result code
        // must match too; any other pair is ignored here.
        if (resultCode == 1000 && requestCode == 1000) {
            hideLoading();
            presenter2.getClassStatus(schedule.getScheduleId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.t("HomeFlutterFragment").d("onRequestPermissionsResult->DeviceAuthCheck->UserChoiceResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what triggers doAfterGrand or doAfterDenied in requestPermissions.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The list callbacks from here down are left empty; after comment or cancel success the course
     * list is reloaded through FlutterBridge.refreshCourseList instead.
     */
    @Override
    public void onRefreshFinished() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void showCourseList(CourseListModel courseListModel) {

    }

    @Override
    public void showScheduleList(List<CourseListModel.ScheduleModel> scheduleList) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showMessage(MessageModel messageModel) {

    }
}
