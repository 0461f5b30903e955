/*
 * Shows one practice schedule: the teacher's name, college and round avatar, a follow toggle, the
 * teacher's voice comment, performance and score views, and either a rate-teacher button or the
 * student's existing rating. initView injects scheduleId, shows a loading dialog and asks the
 * presenter for content, which comes back through showContent, hideLoading, showError and the
 * follow callbacks. The audioUrl built in showContent feeds playAudio, which streams most URLs
 * directly but, for .aac, requests storage permission, downloads once with OkHttp and replays the
 * cached localAudioPath. MediaManager holds the playback, released on stop, on completion or on a
 * second tap.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.logging.core.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.AppLogs;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.common.utils.PermissionHelper;
import com.pelnonor.pandalibrary.common.utils.StorageUtils;
import com.pelnonor.pandalibrary.common.widget.GlideCircleTransform;
import com.pelnonor.pandalibrary.record.MediaManager;
import com.pelnonor.pandalibrary.record.RecordBean;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;
import com.pelnonor.pandastudent.practicerecord.contract.PracticeContentContract;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;
import com.pelnonor.pandastudent.practicerecord.presenter.PracticeContentPresenter;
import com.pelnonor.pandastudent.practicerecord.widget.PerformInClassView;
import com.pelnonor.pandastudent.practicerecord.widget.ScoreEvaluateView;
import com.pelnonor.pandastudent.practicerecord.widget.StudentEvaluateView;
import com.pelnonor.pandastudent.practicerecord.widget.StudentNewEvaluateView;
import com.pelnonor.pandastudent.practicerecord.widget.TeacherEvaluateView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 练琴记录内容页面
 */
@Route(path = "/practicerecord/content/activity")
public class PracticeRecordContentActivity extends BaseActivity implements View.OnClickListener, PracticeContentContract.ContentView, TeacherEvaluateView.OnPlayerClickListener {

    /**
     * Filled by the generated PracticeRecordContentActivity_ViewBinding, which throws if an id is
     * missing from the layout, and reset to null by its unbind.
     */
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;
    @BindView(R.id.button_comment_teacher)
    Button btnCommentTeacher;
    @BindView(R.id.viewStub_teacher_comment)
    ViewStub viewStubTeacherComment;
    @BindView(R.id.viewStub_teacher_comment_new)
    ViewStub viewStubTeacherCommentNew;
    @BindView(R.id.iv_teacher_image)
    ImageView ivTeacherImage;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_college)
    TextView tvTeacherCollege;
    /**
     * tvFollow and tvFollowCancel are kept opposite: showContent and the follow callbacks always
     * make one VISIBLE and the other GONE.
     */
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_follow_cancel)
    TextView tvFollowCancel;
    @BindView(R.id.view_perform)
    PerformInClassView performView;
    @BindView(R.id.view_teacher_evaluate)
    TeacherEvaluateView teacherEvaluateView;
    @BindView(R.id.view_score)
    ScoreEvaluateView scoreEvaluateView;
    /**
     * Written by the Autowired injection and again in initView from the extras, where a missing
     * key gives 0.
     */
    @Autowired(name = "schedule_id")
    int scheduleId;
    /**
     * Null until showContent runs; onClick checks it before opening the rating screen, and
     * followMe and cancelFollow read the teacher id from it.
     */
    private PracticeContentModel contentModel;
    /**
     * Returned by createPresenter, so the same instance serves content loading and follow
     * requests.
     */
    private PracticeContentPresenter presenter = new PracticeContentPresenter();
    private RecordBean recordBean;
    /**
     * Absolute path of the downloaded .aac file; once set, later plays reuse it instead of
     * downloading, and onDestroy hands it to AppLogs.dropFile and clears it.
     */
    private String localAudioPath;
    /**
     * Set in showContent as the image_service prefix from UserDataPrefs plus the schedule's radio
     * comment path; while null or empty, playAudio only logs.
     */
    private String audioUrl;
    /**
     * Replaced on every checkPermissionAndPlay so onRequestPermissionsResult can forward results
     * to the current request.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected BasePresenter createPresenter() {
        return getContentPresenter();
    }

    /**
     * 启动
     */
    public static void launch(int scheduleId) {
        // Uses the same route path and schedule_id key that the Autowired injection and initView
        // read back.
        ARouter.getInstance().build("/practicerecord/content/activity")
                .withInt("schedule_id", scheduleId)
                .navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_record_detail;
    }

    @Override
    public void initView() {
        // Runs the generated Autowired class so scheduleId is set from the intent before anything
        // reads it.
        ARouter.getInstance().inject(this);

        initStatusBar();
        tvNavigationText.setText(R.string.practice_record_teacher_evaluation_text);
        teacherEvaluateView.setOnPlayerClickListener(this);

        // Content is requested only when the intent has extras; without them no loading dialog
        // appears and the page stays unfilled. Every loadContent call in this class passes 1 as
        // the second argument.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scheduleId = bundle.getInt("schedule_id");
            teacherEvaluateView.showStaticIcon();
            showLoadingDialog();
            presenter.loadContent(scheduleId, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.tag("PracticeRecordContentActivity").debug("PlayVoice->stop begin");
        // Releasing here stops any voice comment once the page leaves the screen; onResume then
        // resets the icon to its static state.
        MediaManager.release();
    }

    @Override
    protected void onDestroy() {
        // Hands the downloaded file path to AppLogs.dropFile, which receives null when no .aac was
        // downloaded on this page.
        AppLogs.dropFile(localAudioPath);
        localAudioPath = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either result code 100 or 1000 reloads the content so the rating section reflects
        // changes; any other result code leaves the page as it is.
        if (resultCode == 100) {
            presenter.loadContent(scheduleId, 1);
        } else if (resultCode == 1000) {
            presenter.loadContent(scheduleId, 1);
        }
    }

    protected PracticeContentPresenter getContentPresenter() {
        return presenter;
    }

    @Override
    public void showContent(PracticeContentModel contentModel) {
        // Kept for the click handlers, which read the teacher id from its schedule.
        this.contentModel = contentModel;

        PracticeContentModel.ScheduleModel scheduleModel = contentModel.getSchedule();
        tvTeacherName.setText(scheduleModel.getTeacherName());
        tvTeacherCollege.setText(scheduleModel.getCollege());

        ImageLoader.with(this)
                .load(scheduleModel.getThumb(this))
                .placeholder(R.drawable.concent_image_logo)
                .error(R.drawable.concent_image_logo)
                .transform(new GlideCircleTransform(this))
                .into(ivTeacherImage);

        // A liked teacher shows the cancel control; otherwise the follow control shows with a
        // guide popup under it, each time content is shown.
        if (scheduleModel.isLiked()) {
            tvFollow.setVisibility(View.GONE);
            tvFollowCancel.setVisibility(View.VISIBLE);
        } else {
            tvFollowCancel.setVisibility(View.GONE);
            tvFollow.setVisibility(View.VISIBLE);
            showFollowGuide();
        }

        recordBean= new RecordBean();
        recordBean.setPlaying(true);
        // E.g. prefix "P" and path "x/c.aac" give "Px/c.aac", which playAudio then sends through
        // the download path.
        audioUrl = UserDataPrefs.get(this, "image_service", "") + scheduleModel.getUserRadioComment();
        Logger.tag("PracticeRecordContentActivity").debug("Play file:" + audioUrl);
        teacherEvaluateView.setEvaluateData(scheduleModel);

        // The performance view is filled only when there is at least one user comment; the score
        // and teacher-rating sections are updated every time.
        if (contentModel.getUserComment().size() != 0 && this.performView != null) {
            this.performView.setRateData(contentModel);
        }
        scoreEvaluateView.setScoreData(contentModel);
        showTeacherEvaluation(contentModel.getSchedule());
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showErrorWithImg(errorMessage);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * 开始播放录音，停止播放录音
     */
    public void playVoice(String filePath) {
        // Works as a toggle: a tap during playback stops it and resets the icon instead of
        // restarting.
        if (MediaManager.isPlaying()) {
            MediaManager.release();
            teacherEvaluateView.showStaticIcon();
        } else {
            // An empty path logs and shows an error toast without touching the player.
            if (TextUtils.isEmpty(filePath)) {
                Logger.tag("PracticeRecordContentActivity").error("PlayVoice->录音为空");
                ToastUtils.showError("录音为空");
                return;
            }
            // Playback only begins when MediaManager calls the first callback, which starts mp;
            // the second callback resets the icon and releases the player.
            MediaManager
                    .playSound(filePath, mp -> {
                        onPlaybackStart(mp);
                    }, mp -> {
                        onPlaybackEnd(mp);
                    }, this);
        }
    }

    private void onPlaybackStart(MediaPlayer mp) {
        Logger.tag("PracticeRecordContentActivity").debug("PlayVoice->begin");
        // The playing icon is set just before mp.start so the view reflects playback at once.
        teacherEvaluateView.setPlaying();
        mp.start();
        Logger.tag("PracticeRecordContentActivity").debug("PlayVoice->start ok");
    }

    private void onPlaybackEnd(MediaPlayer mp) {
        Logger.tag("PracticeRecordContentActivity").debug("PlayVoice->end");
        // Resets the icon and frees the player through MediaManager once the comment has finished.
        teacherEvaluateView.showStaticIcon();
        MediaManager.release();
    }

    @Override
    public void onFollowSuccess() {
        // The controls switch to the followed state only when the presenter reports success; on
        // error only a toast is shown.
        tvFollowCancel.setVisibility(View.VISIBLE);
        tvFollow.setVisibility(View.GONE);
    }

    @Override
    public void onFollowError(String msg) {
        ToastUtils.showInfo(msg);
    }

    @Override
    public void onUnfollowSuccess() {
        tvFollow.setVisibility(View.VISIBLE);
        tvFollowCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the rate-teacher button is handled here; showTeacherEvaluation registers it only
        // while the teacher is unrated, and a click before content arrives does nothing.
        if (v.getId() == R.id.button_comment_teacher) {
            if (null != this.contentModel) {
                PracticeContentModel.ScheduleModel scheduleModel = this.contentModel.getSchedule();
                // Starts the rating screen with request code 1001; the reload in onActivityResult
                // depends on the result code, not on this request code.
                startActivityForResult(EvaluateActivity.createIntent(this, scheduleId, scheduleModel.getTeacherId()), 1001);
            }
        }
        // Every click, handled or not, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnClick(R.id.tv_follow)
    public void followMe() {
        // Needs showContent to have run, since the teacher id comes from contentModel; the outcome
        // arrives in onFollowSuccess or onFollowError.
        presenter.followTeacher(contentModel.getSchedule().getTeacherId());
    }

    @OnClick(R.id.tv_follow_cancel)
    public void cancelFollow() {
        // The outcome arrives in onUnfollowSuccess, which flips the controls back to the follow
        // state.
        presenter.unfollowTeacher(contentModel.getSchedule().getTeacherId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the voice icon whenever the page returns, since any playback was released in
        // onStop.
        teacherEvaluateView.showStaticIcon();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the helper made in checkPermissionAndPlay so its onGranted or
        // onDenied callback runs.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 播放老师的语音点评：aac 音频需先获取存储权限，下载到本地后再播放；
     * 其它格式直接播放网络地址
     */
    @Override
    public void playAudio() {
        if (TextUtils.isEmpty(audioUrl)) {
            Logger.tag("PracticeRecordContentActivity").error("playAudio->null url");
            return;
        }
        // Only a URL ending exactly in ".aac" (case-sensitive) is downloaded first; e.g.
        // ".../c.mp3" or ".../c.AAC" goes straight to playVoice.
        if (audioUrl.endsWith(".aac")) {
            checkPermissionAndPlay();
        } else {
            playVoice(audioUrl);
        }
    }

    private String buildLocalPath(String url) {
        // Keeps the text after the last slash as the file name, e.g. "x/y/c.aac" becomes "<storage
        // dir>/c.aac"; with no slash the whole URL is used, and URLs sharing a last segment map to
        // the same file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return StorageUtils.getStorageDir(this).toString() + "/" + fileName;
    }

    private void downloadAudio(String url, String filePath) {
        // This loading dialog is hidden on every outcome, through runOnUiThread in each callback
        // branch.
        showLoadingDialog();
        final long startTime = System.currentTimeMillis();
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the request off the main thread, which is why every UI step in the
        // callbacks is posted with runOnUiThread.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.tag("PracticeRecordContentActivity").error("downloadAudioFile->onError:" + e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtils.showErrorWithImg("下载语音失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A non-success status becomes an IOException so it takes the same error path
                    // as a failed write.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(filePath);
                    sink = Okio.buffer(Okio.sink(file));
                    // Copies the whole response body stream into the file before anything is
                    // played.
                    sink.writeAll(response.body().source());
                    sink.close();
                    long endTime = System.currentTimeMillis();
                    Logger.tag("PracticeRecordContentActivity").debug("downloadAudioFile->onSucc elapse:" + (endTime - startTime));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            // The path is stored only after the file is fully written, so a later
                            // tap replays the cached file instead of downloading again.
                            localAudioPath = file.getAbsolutePath();
                            playVoice(localAudioPath);
                        }
                    });
                } catch (Exception e) {
                    Logger.tag("PracticeRecordContentActivity").error("downloadAudioFile->onResponseCatch:" + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            ToastUtils.showErrorWithImg("下载语音失败");
                        }
                    });
                } finally {
                    // Runs on every path, so the response is closed and the sink is closed even
                    // when writing fails partway.
                    response.close();
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    private void checkPermissionAndPlay() {
        // Kept in the field so onRequestPermissionsResult can pass the system's answer back to
        // this request.
        permissionHelper = new PermissionHelper(this);
        permissionHelper.request("请允许[读写存储]权限，否则无法播放", new PermissionHelper.Callback() {
            @Override
            public void onGranted(String... permissions) {
                // With permission granted, a file downloaded earlier on this page is replayed;
                // otherwise it is downloaded and played when the write completes.
                if (localAudioPath != null) {
                    playVoice(localAudioPath);
                } else {
                    String localPath = buildLocalPath(audioUrl);
                    downloadAudio(audioUrl, localPath);
                }
            }

            @Override
            public void onDenied(String... permissions) {
                // On denial the dialog offers a way to the app's settings page, where the
                // permission can be granted.
                showPermissionDialog();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showPermissionDialog() {
        new PandaDialog(this)
                .setDialogMessage(R.string.permission_record_and_read)
                .setDialogPositiveButton(R.string.setting, (dialog, which) -> {
                    openAppSettings(dialog, which);
                })
                .setDialogNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Opens this app's details page in the system settings, identified by the package name.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        // Reports the dialog button press to the analytics helper.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 显示关注老师的引导
     */
    private void showFollowGuide() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_follow_guide, null);
        // Not focusable; with a transparent background and outside touches enabled, a touch
        // outside the popup dismisses it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tvFollow);
    }

    private void showTeacherEvaluation(PracticeContentModel.ScheduleModel schedule) {
        // An unrated teacher gets the rate button; once rated, the button hides and the newer
        // rating view is inflated when getNewTeacherRate is non-null, else the older one.
        if (!schedule.hasRateTeacher()) {
            btnCommentTeacher.setVisibility(View.VISIBLE);
            btnCommentTeacher.setOnClickListener(this);
        } else {
            btnCommentTeacher.setVisibility(View.GONE);
            if (schedule.getNewTeacherRate() != null) {
                StudentNewEvaluateView view = (StudentNewEvaluateView) viewStubTeacherCommentNew.inflate();
                view.setEvaluateData(schedule);
            } else {
                StudentEvaluateView view = (StudentEvaluateView) viewStubTeacherComment.inflate();
                view.setEvaluateData(schedule);
            }
        }
    }
}
