/*
 * Runs the timetable home screen: a list of the student's scheduled courses with a banner header
 * and a teacher footer, plus the actions a row offers. TimetablePresenter fetches data and answers
 * through the TimetableContract view methods: showCourseList replaces the whole list and
 * showScheduleList appends a page. Entering a class goes from a row tap to startCourse, then the
 * permission check, then presenter.getClassStatus, then showClassStatus, which stores the session
 * values in fields and opens either the class guide or the classroom. Screens opened for a result
 * report back through onActivityResult. The schedules list and selectedPosition tie a tap to the
 * dialogs and results that follow it, and initView must have created them before any data
 * callback.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.logging.core.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.banner.BannerRouter;
import com.pelnonor.pandalibrary.banner.adapter.BannerViewHolder;
import com.pelnonor.pandalibrary.banner.model.BannerItem;
import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.banner.viewmodel.BannerViewModel;
import com.pelnonor.pandalibrary.base.PresenterFragment;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.pandalibrary.common.utils.ItemChildClickListener;
import com.pelnonor.pandalibrary.common.utils.PermissionHelper;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.appointment.ui.Appointment3Activity;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;
import com.pelnonor.pandastudent.feedback.ui.FeedbackActivity;
import com.pelnonor.pandastudent.message.ui.MessageActivity;
import com.pelnonor.pandastudent.share.ActionUtils;
import com.pelnonor.pandastudent.timetable.adapter.CourseAdapter;
import com.pelnonor.pandastudent.timetable.contract.TimetableContract;
import com.pelnonor.pandastudent.timetable.holder.StringHolder;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;
import com.pelnonor.pandastudent.timetable.model.TeachersModel;
import com.pelnonor.pandastudent.timetable.presenter.TimetablePresenter;
import com.pelnonor.pandastudent.timetable.ui.holder.MajorTeachersView;
import com.pelnonor.pandastudent.timetable.ui.holder.RecommendTeachersView;
import com.pelnonor.pandastudent.timetable.ui.widgets.CommentDialog;
import com.pelnonor.pandastudent2.ui.StudentClassroomActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffEditActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;
import com.zhouwei.mzbanner.MZBannerView;

import gorden.refresh.JRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimetableFragment extends PresenterFragment implements TimetableContract.TimetableView {

    /**
     * Intent extra key. Case 10 of onActivityResult reads the string under it and stores it on the
     * selected schedule as its upload value.
     */
    public static String musicListKey = "music_list";
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_call_service)
    ImageView ivCallService;
    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryLayout;
    @BindView(R.id.recyclerview_class_list)
    RecyclerView recyclerViewClassList;
    @BindView(R.id.swipeRereshLayout)
    JRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_msg_counter)
    TextView tvMsgCounter;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Time in milliseconds of the last accepted startCourse tap. A tap within 1000 ms of it is
     * dropped and does not move it.
     */
    long lastClickTime = 0;
    private MZBannerView bannerView;
    private BannerViewModel bannerViewModel;
    private TextView courseOrderView;

    private MajorTeachersView majorTeachersView;
    private RecommendTeachersView recommendTeachersView;

    /**
     * Looked up by position through getScheduleAt. It is created in initView and given to
     * CourseAdapter, cleared on each full reload, and extended by each appended page. When the
     * server sends no schedules it stays empty, so taps on the placeholder row take the guide
     * branch.
     */
    private List<CourseListModel.ScheduleModel> schedules;
    private CourseAdapter courseAdapter;

    /**
     * 视频和语音通道
     */
    private String avChannel;
    /**
     * Index into schedules for the last clicked row. showLeaveConfirm, showClassStatus and
     * onActivityResult read it after the user has left and come back.
     */
    private int selectedPosition = 0;
    /**
     * Schedule id of the course whose start was last requested. getClassStatus is asked for this
     * id, and handleEnterClassUri skips a link that points to it. It is 0 until the first start.
     */
    private int scheduleId = 0;
    /**
     * Server time and the other session values that showClassStatus copies from the status model
     * are held only so enterClassroom can put them into the classroom intent.
     */
    private int serverTime;
    /**
     * 老师Id
     */
    private String teacherId;
    /**
     * 用户Id
     */
    private String userId;
    /**
     * 上课视频通道模式
     */
    private int videoMode = StatusController.VideoMode.allVideo.getIndex();
    /**
     * 上课视频分辨率
     */
    private int videoProfile = 30;
    private CommentDialog commentDialog;
    /**
     * Taken from the schedule in startCourse and sent to the classroom as the "duration" extra.
     */
    private int duration;
    /**
     * Last successful banner response. onBannerClick indexes its list by page position, so it must
     * be the same list the pages were built from.
     */
    private BannerResponse bannerData;
    /**
     * Created together with the fragment, before any view exists, so createPresenter and
     * getPresenter return this one instance for the fragment's whole life.
     */
    private TimetablePresenter presenter = new TimetablePresenter<>();
    /**
     * Comes from the last course list and decides which placeholder row is built when there are no
     * schedules.
     */
    private boolean paidUser;
    /**
     * Kept so that onCancelScheduleSuccess can close the dialog after the server accepts the
     * leave.
     */
    private PandaDialog leaveDialog;
    private String startTime;
    private boolean uploadFlag = false;
    private PermissionHelper permissionHelper;
    /**
     * 0 makes enterClassroom send only the common extras. Any other value also sends this channel,
     * the schedule model and the three socket values.
     */
    private int dataChannel = 0;
    private String socketIoUrl;
    private String socketIoPath;
    private String socketIoSsid;
    private int channelProfile;

    /**
     * Given to every CommentDialog opened from a row. It passes the dialog's schedule id and text
     * to onLeaveMessage, which tracks the action and submits it.
     */
    private CommentDialog.CommitListener commentListener = (scheduleId1, message) -> TimetableFragment.this.onLeaveMessage(scheduleId1, message);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timetable;
    }

    @Override
    public BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a second registration on the same instance. onDestroyView unregisters,
        // so each new view registers once again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Handles a full reload. A null model shows the empty screen and stops. Otherwise it tags
     * analytics with the stored uuid, removes the old footers, clears schedules, adds a teacher
     * footer when teachers exist, and replaces the adapter data. Then it acts on any pending
     * enter-class link and banners.
     */
    @Override
    public void showCourseList(CourseListModel courseListModel) {
        if (courseListModel == null) {
            primaryLayout.showEmpty();
            return;
        }
        paidUser = courseListModel.isPaidUser();
        String uuid = (String) UserDataPrefs.get(getContext(), "uuid", "");
        Tracker.sensorDataLogin(uuid);
        showContent();
        List<CourseListModel.ScheduleModel> scheduleModels = courseListModel.getSchedules();
        List<TeachersModel> teachers = courseListModel.getTeachers();
        setRefreshing(false);
        // Footers are removed before showTeachersFooter may add one, so repeated reloads never
        // stack teacher footers.
        courseAdapter.removeAllFooterView();
        schedules.clear();
        if (teachers != null && teachers.size() != 0) {
            showTeachersFooter(courseListModel.isPaidUser(), teachers);
        }

        // With no schedules, one placeholder model is built so the adapter still shows a row. Paid
        // users get type 6 and others get their user status. Load more is then switched off, and
        // schedules stays empty.
        if (scheduleModels == null || scheduleModels.size() == 0) {
            // 无课程信息
            if (scheduleModels == null) {
                scheduleModels = new ArrayList<>();
            }
            if (paidUser) {
                scheduleModels.add(courseListModel.newScheduleModel(6));
            } else {
                scheduleModels.add(courseListModel.newScheduleModel(courseListModel.getUserStatus()));
            }
            refreshScheduleList(true, scheduleModels);
            courseAdapter.setEnableLoadMore(false);
        } else {
            // Copies each model into schedules in order, so index i in schedules matches element i
            // of the list handed to the adapter.
            for (int i = 0; i < scheduleModels.size(); i++) {
                schedules.add(i, scheduleModels.get(i));
            }
            refreshScheduleList(true, scheduleModels);
            courseAdapter.setEnableLoadMore(true);
            setRefreshing(false);
        }
        // Must run after schedules is filled, because it looks up the linked course there.
        handleEnterClassUri();
        // Calls getFloatBanners without observing it. Results reach the observer registered in
        // initView.
        subscribeBanner(false);
    }

    /**
     * Appends a loaded page to the adapter first and then to schedules, in the same order, so a
     * row's position still finds its model. A page of fewer than 4 items ends paging and shows the
     * end-of-list toast.
     */
    @Override
    public void showScheduleList(List<CourseListModel.ScheduleModel> scheduleModels) {
        showContent();
        refreshScheduleList(false, scheduleModels);
        for (int i = 0; i < scheduleModels.size(); i++) {
            schedules.add(schedules.size(), scheduleModels.get(i));
        }
    }

    /**
     * The toast always shows. The full-screen error replaces the list only when the adapter exists
     * and its data is empty, so a failed refresh over existing rows keeps them on screen.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.showErrorWithImg(msg);
        if (courseAdapter != null) {
            if (courseAdapter.getData() == null) {
                return;
            }
            if (courseAdapter.getData().isEmpty()) {
                primaryLayout.showError(msg);
                return;
            }
        }
    }

    /**
     * Pull-to-refresh stays off while the error screen shows. showContent switches it back on.
     */
    @Override
    public void onLoadFailed() {
        swipeRefreshLayout.setEnabled(false);
        primaryLayout.showError();
    }

    @Override
    public void onCommentSuccess() {
        // commentDialog is the one created on the last comment tap. It is closed only if still
        // showing, and the list then reloads so the new note appears.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        ToastUtils.showInfo(R.string.comment_commit_success);
        reloadData();
    }

    /**
     * courseId is not used. The schedule comes from selectedPosition, which was set when the leave
     * button was tapped, and the server's comment becomes the dialog message.
     */
    @Override
    public void showLeaveConfirm(int courseId, String comment) {
        CourseListModel.ScheduleModel selectedSchedule = getScheduleAt(selectedPosition);
        if (selectedSchedule == null) {
            return;
        }
        showLeaveDialog(selectedSchedule.getScheduleId(), comment);
    }

    @Override
    public void onCancelScheduleSuccess(int scheduleId) {
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
        ToastUtils.showInfo(R.string.cancel_schedule_success);
        reloadData();
    }

    @Override
    public void onRecommendUpdated() {
        // Stays null until a paid user's list has built the recommend footer.
        if (recommendTeachersView != null) {
            recommendTeachersView.markClickedItemLiked();
        }
    }

    @Override
    public void showMessage(MessageModel messageModel) {
        showMessageDialog(messageModel);
    }

    @Override
    public void onRefreshFinished() {
        setRefreshing(false);
    }

    /**
     * Stores every session value from the status model, then picks the target. If the id saved
     * under "schedule_id" equals the selected schedule's id, the classroom opens; otherwise the
     * class guide opens. For example, a saved 0 with a selected 57 opens the guide, and a saved 57
     * opens the classroom.
     */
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
        Logger.tag("TimetableFragment")
                .debug("startClass->DeviceAuthCheck");

        CourseListModel.ScheduleModel selectedSchedule = getScheduleAt(selectedPosition);
        if (selectedSchedule == null) {
            return;
        }
        // Uses the teacherId just stored from the status, not the schedule's own teacher id.
        CourseEventTracker.trackCourseEvent(R.string.event_key_pa_shouye_attendclass_click, teacherId, selectedSchedule.getCourseId());
        int scheduleStored = (Integer) UserDataPrefs.get(getContext(), "schedule_id", 0);
        if (scheduleStored == selectedSchedule.getScheduleId()) {
            enterClassroom(selectedSchedule);
        } else {
            openClassGuide(selectedSchedule);
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.tag("TimetableFragment")
                .debug("onRequestPermissionsResult->DeviceAuthCheck->UserChoiceResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper built in initView, which delivers the onGranted or
        // onDenied callbacks set in requestPermissions.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView is created in initView. Autoplay restarts here and is paused in onPause.
        if (bannerView != null) {
            bannerView.start();
        }
        // Reads the stored name again on each resume, so a name saved by another screen shows up.
        // An empty name falls back to the placeholder string.
        String userName = (String) UserDataPrefs.get(getContext(), "name", "");
        if (TextUtils.isEmpty(userName)) {
            userName = getResources().getString(R.string.main_user_name_empty);
        }
        tvUserName.setText(String.format(getResources().getString(R.string.main_user_name), userName));
        // This is the same call that setRefreshing(true) makes.
        swipeRefreshLayout.c();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks a page view only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            CourseEventTracker.track(R.string.event_key_pa_shouye_view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Set as the pull listener in initView. The layout argument is not used.
     */
    private void onRefresh(JRefreshLayout jRefreshLayout) {
        // 下拉刷新，获最新课表
        loadData();
    }

    /**
     * Asks for the next page. The appended results come through showScheduleList.
     */
    private void loadMore() {
        // 上拉加载更多
        presenter.getScheduleListMore();
    }

    private void retryLoad() {
        // Registered as the error screen's retry listener. It switches to the loading screen
        // before asking again.
        primaryLayout.showLoading();
        loadData();
    }

    /**
     * true registers a lifecycle-bound observer on getFloatBanners; initView does this once per
     * view. false only calls getFloatBanners and drops the returned value.
     */
    private void subscribeBanner(boolean subscribe) {
        if (subscribe) {
            bannerViewModel.getFloatBanners().observe(getViewLifecycleOwner(), new Observer<ResponseModel<BannerResponse>>() {
                @Override
                public void onChanged(ResponseModel<BannerResponse> bannerResModel) {
                    showBanners(bannerResModel);
                }

                public void showBanners(ResponseModel<BannerResponse> bannerResModel) {
                    // Failed responses are ignored, so the current pages stay. Looping and
                    // autoplay need more than one banner: one banner stays still, while three loop
                    // and start playing.
                    if (bannerResModel.isSuccess()) {
                        boolean autoPlay = bannerResModel.getData().getBanners().size() > 1;
                        // bannerData is stored before the pages are set, so onBannerClick reads
                        // the same list the pages came from.
                        bannerData = bannerResModel.getData();
                        if (bannerView != null) {
                            bannerView.setCanLoop(bannerResModel.getData().getBanners().size() > 1);
                            bannerView.setPages(bannerResModel.getData().getBanners(), () -> createHolder());
                            if (autoPlay) {
                                bannerView.start();
                            }
                        }
                    }
                }

                private BannerViewHolder createHolder() {
                    return new BannerViewHolder();
                }
            });
        } else {
            bannerViewModel.getFloatBanners();
        }
    }

    /**
     * Inflates the header that holds the banner and the book-course button and adds it to the
     * adapter. courseAdapter must already exist when this runs.
     */
    private void addBannerHeader() {
        View bannerHeader = getLayoutInflater().inflate(R.layout.view_course_header, null);
        bannerView = bannerHeader.findViewById(R.id.banner);
        // Pages switch every 5000 ms.
        bannerView.setDelayedTime(5000);
        bannerView.setIndicatorVisible(true);
        bannerView.setIndicatorRes(R.drawable.shape_banner_indicator_unselect, R.drawable.shape_banner_indicator_select);
        bannerView.setBannerPageClickListener((v, position) -> TimetableFragment.this.onBannerClick(v, position));

        courseOrderView = bannerHeader.findViewById(R.id.tv_course_order);

        courseOrderView.setOnClickListener(TimetableFragment.this::onCourseOrderClick);

        courseAdapter.addHeaderView(bannerHeader);
    }

    private void onBannerClick(View view, int i) {

        // Ignores clicks that come before any successful banner response.
        if (bannerData == null || bannerData.getBanners() == null || bannerData.getBanners().size() <= 0) {
            return;
        }

        // i is the page position reported by the banner view and is used directly as the list
        // index.
        BannerItem bannerItem = (BannerItem) bannerData.getBanners().get(i);

        BannerRouter.handleBannerClick(getContext(), bannerItem.getJumpType(), bannerItem);
    }

    /**
     * Opens course booking, tracks the event, and reports the click view to the analytics helper.
     */
    private void onCourseOrderClick(View v) {
        OrderCourseActivity.start();
        CourseEventTracker.track(this.getString(R.string.event_key_pa_shouye_bookcourse_click));

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the bound top-bar views. The service icon opens the customer chat with the stored
     * mobile number filled in; the message and feedback entries open their screens, and feedback
     * is also tracked.
     */
    @OnClick
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_service:
                // 直接联系客服
                Information info = new Information();
                info.setApp_key("YOUR_SOBOT_APP_KEY");
                String userTels = (String) UserDataPrefs.get(getContext(), "mobile", "");
                info.setUser_tels(userTels);
                ZCSobotApi.openZCChat(getContext(), info);
                break;
            case R.id.tv_msg_service:
                MessageActivity.start();
                break;
            case R.id.tv_feedback_service:
                FeedbackActivity.start();
                CourseEventTracker.track(R.string.event_key_pa_shouye_feedback_click);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it writes to ivAvatar. An empty url keeps the current
     * avatar. The loaded image is circle-cropped, with one drawable used as both placeholder and
     * error image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefrashAvatar(StringHolder stringHolder) {
        String url = stringHolder.text;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(this).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.concent_image_logo).error(R.drawable.concent_image_logo)).into(ivAvatar);
        }
    }

    private void loadData() {
        if (presenter != null) {
            presenter.getScheduleList();
        }
    }

    private void showContent() {
        swipeRefreshLayout.setEnabled(true);
        primaryLayout.showContent();
    }

    /**
     * true and false go to two different calls on the refresh layout. The null check skips both
     * before the views are bound.
     */
    private void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            if (refreshing) {
                swipeRefreshLayout.c();
            } else {
                swipeRefreshLayout.a(true);
            }
        }
    }

    private void reloadData() {
        loadData();
    }

    /**
     * Returns null for an empty list or an out-of-range position instead of throwing, and every
     * lookup by selectedPosition goes through it. For example, with 3 schedules, position 3 or -1
     * gives null.
     */
    private CourseListModel.ScheduleModel getScheduleAt(int position) {
        if (schedules == null || schedules.isEmpty() || position < 0 || position >= schedules.size()) {
            return null;
        }
        return schedules.get(position);
    }

    /**
     * Button handler of the notice shown for result 1001. It only logs and tracks the click.
     */
    private static void onMultiDeviceLogin(DialogInterface dialog, int which) {
        Logger.tag("TimetableFragment")
                .debug("onActivityResult->%s", "多设备登录");
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    public void onEnterClassroomFailed() {

    }

    public TimetablePresenter getPresenter() {
        return presenter;
    }

    /**
     * Order matters here: schedules is created before CourseAdapter, which is built on it. The
     * header is added through courseAdapter, and the banner observer is registered last.
     */
    @Override
    protected void initView() {
        bannerViewModel = viewModelProvider.get(BannerViewModel.class);

        String userName = (String) UserDataPrefs.get(getContext(), "name", "");
        if (TextUtils.isEmpty(userName)) {
            userName = getResources().getString(R.string.main_user_name_empty);
        }
        tvUserName.setText(String.format(getResources().getString(R.string.main_user_name), userName));

        // Built once per view and shared by requestPermissions and onRequestPermissionsResult.
        permissionHelper = new PermissionHelper(this);
        CrashReport.setUserId(AppLogs.getUserId(getContext(), false));
        schedules = new ArrayList<>();
        recyclerViewClassList.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setJRefreshListener(this::onRefresh);

        courseAdapter = new CourseAdapter(schedules);
        courseAdapter.setOnItemChildClickListener(new ItemChildClickListener() {
            @Override
            public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the lookup, even for an invalid position, so later callbacks
                // always see the last tapped row.
                selectedPosition = position;
                CourseListModel.ScheduleModel selectedSchedule = getScheduleAt(position);
                // Null means no listed schedule sits at this position, as with the placeholder
                // row. Only the guide buttons act here, and the tap is then logged as invalid.
                if (selectedSchedule == null) {
                    // 没有课程时的引导入口
                    switch (view.getId()) {
                        case R.id.fl_guide_order:
                            OrderCourseActivity.start();
                            CourseEventTracker.track(R.string.event_key_pa_shouye_bookcourse_click);
                            break;
                        case R.id.fl_guide_test:
                            Intent bookIntent = new Intent(getActivity(), Appointment3Activity.class);
                            // Request code 4. onActivityResult switches on the result code, not on
                            // this value.
                            startActivityForResult(bookIntent, 4);
                            break;
                        case R.id.fl_guide_call:
                            // 直接联系客服
                            Information info = new Information();
                            info.setApp_key("YOUR_SOBOT_APP_KEY");
                            String userTels = (String) UserDataPrefs.get(getContext(), "mobile", "");
                            info.setUser_tels(userTels);
                            ZCSobotApi.openZCChat(getContext(), info);
                            break;
                    }
                    Logger.tag("TimetableFragment")
                            .info("OnItemChildClickListener->click Invalid Index:%d", position);
                    return;
                }
                Logger.tag("TimetableFragment")
                        .info("OnItemChildClickListener->click Index:%d schedule:%d", position, selectedSchedule.getScheduleId());
                // A class is over once its start plus its duration is below the current time.
                // Start 1000, duration 50 and current 1051 give 1050 < 1051, so the warning shows
                // and no button acts. A current time of exactly 1050 still passes.
                if (selectedSchedule.getStartTimestamp() + selectedSchedule.getDuration() < selectedSchedule.getCurrentTime()) {
                    ToastUtils.showWarningWithImg(getActivity().getString(R.string.student_class_time_out_text));
                    return;
                }
                switch (view.getId()) {
                    // Both buttons go through startCourse, so they share the same tap debounce and
                    // permission path.
                    case R.id.ll_enter_class:
                    case R.id.ll_course_device:
                        startCourse(position, selectedSchedule);
                        CourseEventTracker.track(R.string.event_key_pa_shouye_laddermaster_click);
                        break;
                    case R.id.ll_cancel_class:
                        // This only asks the presenter. The leave dialog opens later through
                        // showLeaveConfirm, using selectedPosition.
                        presenter.checkCancelSchedule(selectedSchedule.getScheduleId());
                        CourseEventTracker.trackCourseEvent(R.string.event_key_pa_shouye_askforleave_click, selectedSchedule.getTeacherId(), selectedSchedule.getCourseId());
                        break;
                    case R.id.ll_make_comment:
                        // A new dialog is made on each tap and stored, so onCommentSuccess can
                        // close it.
                        commentDialog = new CommentDialog(getActivity());
                        commentDialog.show(selectedSchedule.getScheduleId(), selectedSchedule.getUserNote(), commentListener);
                        CourseEventTracker.track(R.string.event_key_pa_shouye_tealeames_click);
                        break;
                    case R.id.ll_upload_staff:
                        uploadOrEditStaff(position, selectedSchedule);
                        break;
                    case R.id.iv_cover_image:
                        // The schedule's teacher id must be a numeric string for Integer.valueOf.
                        TeacherDetailActivity.launch(Integer.valueOf(selectedSchedule.getTeacherId()));
                        break;
                    default:
                        break;
                }
            }
        });
        // setOnLoadMoreListener is given the RecyclerView after the adapter has been attached to
        // it.
        addBannerHeader();
        recyclerViewClassList.setAdapter(courseAdapter);
        courseAdapter.setOnLoadMoreListener(this::loadMore, recyclerViewClassList);
        primaryLayout.setErrorRetryListener(this::retryLoad);
        // The observer is bound to the view's lifecycle owner, so it stops receiving updates once
        // the view is destroyed.
        subscribeBanner(true);
    }

    /**
     * Drops a tap within 1000 ms of the last accepted one. With taps at 10000, 10600 and 11001 ms,
     * the second is dropped and the third passes, because lastClickTime stays at 10000.
     */
    private void startCourse(int position, CourseListModel.ScheduleModel selectedSchedule) {
        // 防止快速点击
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 1000) {
            lastClickTime = curTime;
        } else {
            Logger.tag("TimetableFragment").warn("startCourse click too fast");
            return;
        }
        // scheduleId and selectedPosition are set before checkPermissionsAndEnter, because the
        // status request and the later showClassStatus read them.
        scheduleId = selectedSchedule.getScheduleId();
        selectedPosition = position;
        checkPermissionsAndEnter();
        duration = selectedSchedule.getDuration();
    }

    /**
     * A schedule without uploaded material opens the library picker with request 3; one with
     * material opens the editor with request 2. Both pass the schedule id and record the row in
     * selectedPosition for the result handler.
     */
    private void uploadOrEditStaff(int index, CourseListModel.ScheduleModel selectedSchedule) {
        if (selectedSchedule == null) {
            Logger.tag("TimetableFragment").warn("upLoadOrEditMusic->param error:null bean");
            return;
        }

        if (!selectedSchedule.getImsgIsUploaded()) {
            CourseEventTracker.track(R.string.event_key_pa_shouye_uploading_click);
            selectedPosition = index;
            Intent staffIntent = new Intent(getActivity(), StaffLibActivity.class);
            staffIntent.putExtra("schedule_id", selectedSchedule.getScheduleId());
            startActivityForResult(staffIntent, 3);
        } else {
            CourseEventTracker.track(R.string.event_key_pa_shouye_check_click);
            selectedPosition = index;
            Intent bookIntent = new Intent(getActivity(), StaffEditActivity.class);
            bookIntent.putExtra("schedule_id", selectedSchedule.getScheduleId());
            startActivityForResult(bookIntent, 2);
        }
    }

    /**
     * With reset, the adapter data is replaced; otherwise a page is appended only if it has items.
     * Fewer than 4 items ends paging: a page of 3 calls loadMoreEnd and, when appending, shows the
     * end toast. A page of 4 or more calls loadMoreComplete.
     */
    private void refreshScheduleList(boolean reset, List scheduleModels) {
        int listSize = scheduleModels == null ? 0 : scheduleModels.size();
        if (reset) {
            courseAdapter.setNewData(scheduleModels);
        } else {
            if (listSize > 0) {
                courseAdapter.addData(scheduleModels);
            }
        }
        if (listSize < 4) {// 没有更多数据有可能是最后一页
            courseAdapter.loadMoreEnd(false);
            if (!reset) {
                ToastUtils.showInfo(R.string.text_load_more_end);
            }
        } else {
            courseAdapter.loadMoreComplete();
        }
    }

    /**
     * Opens the classroom with request code 1, sending the values last stored by showClassStatus
     * plus this schedule's id and the duration from startCourse.
     */
    private void enterClassroom(CourseListModel.ScheduleModel selectedSchedule) {
        int scheduleId = selectedSchedule.getScheduleId();

        Intent intent;

        // Both branches target the same activity. A nonzero channel also sends the schedule model
        // and a list of url, path and ssid in that fixed order, so the receiver reads them by
        // position.
        if (dataChannel == 0) {
            intent = new Intent(getActivity(), StudentClassroomActivity.class);
        } else {
            intent = new Intent(getActivity(), StudentClassroomActivity.class);
            intent.putExtra("data_channel", dataChannel);
            intent.putExtra("schedule_model", selectedSchedule);
            ArrayList<String> socketIoData = new ArrayList<>();
            socketIoData.add(socketIoUrl);
            socketIoData.add(socketIoPath);
            socketIoData.add(socketIoSsid);
            intent.putStringArrayListExtra("socket_io_data", socketIoData);
        }
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("server_time", serverTime);
        intent.putExtra("start_time", startTime);
        intent.putExtra("av_channel", avChannel);
        intent.putExtra("upload_log_flag", uploadFlag);
        intent.putExtra("video_mode", videoMode);
        intent.putExtra("video_profile", videoProfile);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("user_id", userId);
        intent.putExtra("channel_profile", channelProfile);
        intent.putExtra("duration", duration);
        startActivityForResult(intent, 1);
    }

    /**
     * If any of camera, microphone or storage is not granted, the request flow runs. Otherwise the
     * loading dialog shows and the class status for scheduleId is requested straight away.
     */
    private void checkPermissionsAndEnter() {
        boolean needRequest = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (needRequest) {
            Logger.tag("TimetableFragment")
                    .debug("startClass->DeviceAuthCheck->NeedUserAuth");
            requestPermissions();
        } else {
            showLoadingDialog();
            presenter.getClassStatus(scheduleId);
        }
    }

    /**
     * The callback's onGranted requests the class status for scheduleId. onDenied shows a dialog
     * that leads to the app's system settings.
     */
    private void requestPermissions() {
        permissionHelper.request("请允许应用使用[麦克风]，[摄像头]，[文件存储]权限，否则无法正常上课",
                new PermissionHelper.Callback() {

                    @Override
                    public void onGranted(String... permission) {
                        presenter.getClassStatus(scheduleId);
                    }

                    @Override
                    public void onDenied(String... permission) {
                        showPermissionDeniedDialog();
                    }

                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The positive button opens the app settings page. The negative button has no listener and
     * only closes the dialog.
     */
    private void showPermissionDeniedDialog() {
        new PandaDialog(getContext())
                .setDialogMessage(R.string.permission_record_and_camera)
                .setDialogPositiveButton(R.string.setting, this::openAppSettings)
                .setDialogNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Builds a package: uri from this app's package name, so the settings page opens on this app's
     * own details.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Paid users get the recommend view, whose clicks follow a teacher through onRecommendClick.
     * Others get the major-teachers view, which has no click handler set here.
     */
    private void showTeachersFooter(boolean paidUser, List<TeachersModel> teachers) {
        if (paidUser) {
            recommendTeachersView = new RecommendTeachersView(getActivity());
            recommendTeachersView.setOnChildClickListener(this::onRecommendClick);
            recommendTeachersView.setData(teachers);
            courseAdapter.addFooterView(recommendTeachersView);
        } else {
            majorTeachersView = new MajorTeachersView(getActivity());
            majorTeachersView.setData(teachers);
            courseAdapter.addFooterView(majorTeachersView);
        }
    }

    /**
     * Receives the clicked teacher's id. onRecommendUpdated later marks the clicked item as liked.
     */
    private void onRecommendClick(int teacherId) {
        presenter.followTeacher(teacherId);
    }

    /**
     * The positive button, labelled with the cancel string, only closes the dialog. The negative
     * button, labelled with the confirm string, sends the leave through onLeaveConfirm with the
     * captured scheduleId. The dialog cannot be cancelled, so the user must press one of the two.
     */
    private void showLeaveDialog(int scheduleId, String comment) {
        leaveDialog = new PandaDialog(getContext());
        leaveDialog.setDialogTitle(R.string.dialog_leave_title)
                .setDialogMessage(comment)
                .setDialogPositiveButton(R.string.dialog_leave_cancel, TimetableFragment::onLeaveCancel)
                .setDialogNegativeButton(R.string.dialog_leave_confirm, (dialog, which) -> onLeaveConfirm(scheduleId, dialog, which))
                .setDialogCancelable(false)
                .show();
    }

    private static void onLeaveCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Only sends the request. On success, onCancelScheduleSuccess closes leaveDialog and reloads.
     */
    private void onLeaveConfirm(int scheduleId, DialogInterface dialog, int which) {
        presenter.cancelSchedule(scheduleId);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Success comes back through onCommentSuccess, which closes the dialog and reloads the list.
     */
    private void onLeaveMessage(int scheduleId, String message) {
        CourseEventTracker.track(R.string.event_key_pa_shouye_leavemessage_click);
        presenter.commitComment(scheduleId, message);
    }

    /**
     * Request code 1000. When the guide returns result 1000, onActivityResult requests the status
     * again.
     */
    private void openClassGuide(CourseListModel.ScheduleModel selectedSchedule) {
        Intent intent = new Intent(getActivity(), ClassGuideActivity.class);
        // videoProfile comes from the last showClassStatus, or is 30 if none has arrived.
        intent.putExtra("video_profile", videoProfile);
        intent.putExtra("schedule_id", selectedSchedule.getScheduleId());
        startActivityForResult(intent, 1000);
    }

    /**
     * A message without data is ignored. The title, text and button labels all come from the
     * server, and the dialog cannot be cancelled.
     */
    private void showMessageDialog(MessageModel messageModel) {
        MessageModel.MessageBean data = messageModel.getData();
        if (data == null) {
            return;
        }
        new PandaDialog(getContext())
                .setDialogTitle(data.getTitle())
                .setDialogMessage(data.getContent())
                .setDialogPositiveButton(data.getConfirm(), (dialog, which) -> onMessageConfirm(data, dialog, which))
                .setDialogNegativeButton(data.getCancel(), TimetableFragment::onMessageCancel)
                .setDialogCancelable(false)
                .show();
    }

    /**
     * An empty urlType only tracks the click. Otherwise urlType must be a numeric string for
     * Integer.valueOf, and it picks the action that ActionUtils.openByType performs with the
     * params.
     */
    private void onMessageConfirm(MessageModel.MessageBean bean, DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(bean.getUrlType())) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        ActionUtils.openByType(getContext(), Integer.valueOf(bean.getUrlType()), bean.getParams());
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onMessageCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Consumes a pending enter-class link stored in preferences. The key is removed before
     * parsing, so each stored link is handled at most once, even when parsing fails.
     */
    private void handleEnterClassUri() {
        String uri = (String) UserDataPrefs.get(getContext(), "enter_class_uri", "");
        Logger.tag("TimetableFragment").debug("handleEnterClassMessage->uri:%s", uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        UserDataPrefs.remove(getContext(), "enter_class_uri");
        // The uri must carry a numeric scheduleId query parameter, or parseInt throws. It is
        // compared with the last started scheduleId; the course started is the listed one with
        // that id.
        int enterScheduleId = Integer.parseInt(Uri.parse(uri).getQueryParameter("scheduleId"));
        // For a link with scheduleId=42 that is not the last started id, where 42 sits at index 2
        // of schedules, the code calls startCourse(2, that schedule). If no listed schedule has
        // that id, nothing happens.
        if (scheduleId == enterScheduleId) {
            return;
        }
        if (schedules != null && schedules.size() > 0) {
            for (int i = 0; i < schedules.size(); i++) {
                if (schedules.get(i).getScheduleId() == enterScheduleId) {
                    Logger.tag("TimetableFragment").debug("handleEnterClassMessage->%s", "start course");
                    startCourse(i, schedules.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Branches on the result code, not the request code. With no schedule at selectedPosition it
     * returns before even calling super.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        CourseListModel.ScheduleModel selectedSchedule = getScheduleAt(selectedPosition);
        if (selectedSchedule == null) {
            return;
        }
        int scheduleId = selectedSchedule.getScheduleId();
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Returned from the class guide (request 1000): fetch the class status again.
            // showClassStatus then decides between the guide and the classroom.
            case 1000:
                showLoadingDialog();
                presenter.getClassStatus(scheduleId);
                break;
            // The notice cannot be closed by touching outside it, and the course's enter state is
            // marked for this schedule.
            case 1001:
                PandaDialog multiDeviceDialog = new PandaDialog(getContext())
                        .setDialogMessage(R.string.quit_class_by_kick)
                        .setDialogPositiveButton(R.string.dialog_confirm, TimetableFragment::onMultiDeviceLogin);
                multiDeviceDialog.setCanceledOnTouchOutside(false);
                multiDeviceDialog.show();
                courseAdapter.setEnterClassState(scheduleId, true);
                break;
            // data must be non-null here. The returned string replaces the schedule's upload
            // value, and the enter state is marked as well.
            case 10:
                courseAdapter.setEnterClassState(scheduleId, true);
                String resultMusicNames = data.getStringExtra(musicListKey);
                selectedSchedule.setImgIsUploaded(resultMusicNames);
                break;
            // 11 sets the upload value to "0", and 12 to 14 set it to "1".
            case 11:
                selectedSchedule.setImgIsUploaded("0");
                break;
            case 12:
            case 13:
            case 14:
                selectedSchedule.setImgIsUploaded("1");
                break;
            // Requests a config message, then opens the evaluation screen only when the course
            // type is 1.
            case 15:
                presenter.getConfigMessage(0, ActionUtils.getVersionName(), 2);
                CourseListModel.ScheduleModel selectedSchedule1 = getScheduleAt(selectedPosition);
                if (selectedSchedule1 == null) {
                    return;
                }
                if (selectedSchedule1.getCourseType() == 1) {
                    // teacherId is the value from the last showClassStatus, not from this schedule.
                    // It must parse as an int or this line throws.
                    EvaluateActivity.start(getContext(), selectedSchedule1.getScheduleId(), Integer.parseInt(teacherId));
                }
                break;
            default:
                break;
        }
        // Redraws every row, because the cases above change models and enter state in place.
        courseAdapter.notifyDataSetChanged();
    }
}
