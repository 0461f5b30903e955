package com.pelnonor.pandastudent.appointment.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelnonor.core.analytics.DataAnalysis;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtil;
import com.pelnonor.pandalibrary2.ui.video.FullScreenVideoActivity;
import com.pelnonor.pandalibrary2.ui.video.VideoPlayer;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.WebViewActivity;
import com.pelnonor.pandastudent.appointment.contract.AppointmentContract;
import com.pelnonor.pandastudent.appointment.model.VideoInfo;
import com.pelnonor.pandastudent.appointment.presenter.AppointmentPresenter;
import com.pelnonor.pandastudent.wxsubscribe.SubscribeWXActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 预约页面
 */
public class AppointmentActivity extends WebViewActivity implements SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener, AppointmentContract.View, ObservableScrollView.ScrollViewListener,
        DrawHandler.Callback {

    @BindView(R.id.iv_open)
    ImageView ivOpen;

    @BindView(R.id.iv_navigation_title)
    ImageView ivNavigation;

    @BindView(R.id.view_player)
    SurfaceView videoView;

    @BindView(R.id.iv_pause)
    ImageView ivPause;

    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @BindView(R.id.sb_progress)
    SeekBar seekBar;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.view_danmu)
    DanmakuView danmuView;

    @BindView(R.id.rl_overlay)
    RelativeLayout overlayLayout;

    @BindView(R.id.view_scroll)
    ObservableScrollView scrollView;

    @BindView(R.id.rl_common_action_bar)
    RelativeLayout actionBarLayout;

    @BindView(R.id.tv_navigation_text)
    TextView tvNavigText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @BindView(R.id.btn_back)
    ImageView ivBack;

    // 关闭页面时是否需要打开微信订阅页面
    private boolean needsWxSubscribe;

    /**
     * Created in the constructor and handed to the base class through getPresenter; its
     * loadVideoInfo result comes back in onVideoInfoLoaded.
     */
    private AppointmentPresenter presenter;

    private VideoPlayer videoPlayer;

    /**
     * Play position in milliseconds. onPause sets it, the full-screen result sets it, and onResume
     * seeks to it.
     */
    private int savedPosition;

    /**
     * Null until video info arrives; openFullScreen opens nothing while it is empty.
     */
    private String videoUrl;

    // 播放进度更新用
    private Handler handler;
    /**
     * Replaced with a new instance on every resume; onDestroy removes it from the handler to stop
     * its self-posting loop.
     */
    private ProgressUpdater progressUpdater;

    private DanmakuContext danmakuContext;

    // 弹幕显示判断
    private boolean isBarrageRunning;
    // 是否已获取到弹幕数据
    private boolean hasBarrageData;
    /**
     * Starts as an empty list and is replaced by the loaded list, which may be null; startBarrage
     * treats null and empty alike.
     */
    private List<VideoInfo.BarrageBean> barrageModels;

    /**
     * Posted on the overlay with a 2000 ms delay by setOverlayVisible and removed before each new
     * toggle, so only the latest timer can hide the overlay.
     */
    private final Runnable hideOverlayRunnable = () -> overlayLayout.setVisibility(View.GONE);
    /**
     * Set only by togglePlayState. It stops onResume from restarting a video the user paused, and
     * lets onPause save the position while paused.
     */
    private boolean pausedByUser;

    public static void launch(Context context, boolean isFromRegister) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        intent.putExtra("is_from_register", isFromRegister);
        context.startActivity(intent);
    }

    public AppointmentActivity() {
        presenter = new AppointmentPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        // From registration, back is hidden and skip is shown; otherwise skip is hidden and back
        // stays.
        boolean isFromRegister = getIntent().getBooleanExtra("is_from_register", false);
        if (isFromRegister) {
            ivBack.setVisibility(View.GONE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
        scrollView.setScrollViewListener(this);
        // The loading spinner stays visible until the player's prepared listener in
        // handleNativeUrl hides it.
        progressBar.setVisibility(View.VISIBLE);
        barrageModels = new ArrayList<>();
        // 这些都是跟video相关的
        initVideo();
        initDanmaku();

        presenter.loadVideoInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (danmuView != null && danmuView.g()) {
            danmuView.j();
        }

        if (videoPlayer != null) {
            // savedPosition starts at 0, so the first resume seeks to the start; later resumes
            // continue from the last saved position.
            videoPlayer.seekTo(savedPosition);
            if (!pausedByUser) {
                videoPlayer.play();
            }
        }

        // Restarts the seek-bar loop on every resume; startProgressUpdates drops the previous
        // runnable first.
        startProgressUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The position is saved while playing or paused by the user; a pause during loading keeps
        // the last saved value.
        if (videoPlayer != null && (videoPlayer.isPlaying() || pausedByUser)) {
            savedPosition = videoPlayer.getMediaPlayer().getCurrentPosition();
            videoPlayer.pause();
        }

        if (danmuView != null && danmuView.g()) {
            danmuView.i();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        if (handler != null) {
            // Without this, ProgressUpdater keeps reposting itself every 10 ms after the screen is
            // gone.
            handler.removeCallbacks(progressUpdater);
        }
        // 结束弹幕线程
        isBarrageRunning = false;
        // The comment thread checks isBarrageRunning once per loop and sleeps 1000 ms, so it stops
        // within about a second; showDanmaku does nothing once danmuView is null.
        if (danmuView != null) {
            danmuView.e();
            danmuView = null;
        }
        progressUpdater = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorBlock;
    }

    @Override
    protected String getEntryUrl() {
        // The path is appended to getBaseUrl() as-is, with no separator added between them.
        String webUrl = String.format("%s%s", getBaseUrl(), "orderExperienceClassVideo");
        com.orhanobut.logger.Logger.t("AppointmentActivity").d("getWebUrl->%s", webUrl);
        return webUrl;
    }

    @Override
    protected boolean handleCustomUrl(String url) {
        boolean isHandled = true;
        com.orhanobut.logger.Logger.t(TAG).d("onReceiveWebUrlLoading->%s", url);
        if (url.startsWith("panda://closeViewRequest")) {
            finish();
        } else if (url.startsWith("panda://errorNotify")) {
            showError();
        } else if (url.startsWith("panda://needWXSubscribe")) {
            // Only records the request; finish opens the subscription page when the screen closes.
            needsWxSubscribe = true;
        } else if (url.startsWith("panda://callNative")) {
            handleNativeCall(url);
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    @Override
    protected boolean isNavigBarVisible() {
        return true;
    }

    @Override
    protected boolean isTitleLocked() {
        return true;
    }

    @Override
    public void finish() {
        // Every close path (the page's close request, the skip button) runs through here. The
        // subscription page is started before this screen finishes, and the result is RESULT_OK in
        // both cases.
        if (needsWxSubscribe) {
            startActivity(new Intent(this, SubscribeWXActivity.class));
        }
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onVideoInfoLoaded(VideoInfo videoInfo) {
        // Set before the isBarrageRunning check so that, if the danmaku view is not prepared yet,
        // prepared() sees the data and starts the stream itself.
        hasBarrageData = true;
        barrageModels = videoInfo.getBarrageBeans();
        videoUrl = videoInfo.getVideoUrl();
        // Sets the player's data source; playback starts from the prepared listener, not here.
        handleNativeUrl(videoInfo.getVideoUrl());
        showNavigationTitle(videoInfo.getTitle());

        if (isBarrageRunning) {
            startBarrage(videoInfo.getBarrageBeans());
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showInfo(message);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @OnClick(R.id.tv_skip)
    public void skipAppoint() {
        finish();
    }

    @OnClick(R.id.view_player)
    public void showVideoControl() {
        // Passing false makes a tap toggle the overlay: it shows it (and hides it after 2 s) if
        // hidden, or hides it at once if shown.
        setOverlayVisible(false);
    }

    @OnClick(R.id.iv_pause)
    public void togglePlayState() {
        if (videoPlayer != null) {
            // The icon is switched together with pausedByUser so both match the player state after
            // each tap.
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                pausedByUser = true;
                ivPause.setImageResource(R.drawable.ic_video_pause);
            } else {
                videoPlayer.play();
                pausedByUser = false;
                ivPause.setImageResource(R.drawable.ic_video_playing);
            }
        }
    }

    @OnClick(R.id.iv_open)
    public void openFullScreen() {
        videoPlayer.pause();
        // 全屏播放
        if (!TextUtils.isEmpty(videoUrl)) {
            // Request code 100 is matched in onActivityResult, which reads the returned position
            // only when the result code is 110.
            startActivityForResult(FullScreenVideoActivity.launch(this, videoUrl, videoPlayer.getCurrentPosition()),
                    100);
            DataAnalysis.track(R.string.data_analysis_appointment_open_video);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Attaching the surface and starting play are done together; any exception is only
            // printed, so the page stays usable without video.
            videoPlayer.setDisplay(holder);
            videoPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows the player's own position rather than progress, so while dragging the label keeps
        // the playing time until the seek in onStopTrackingTouch.
        tvProgress.setText(formatTime(videoPlayer.getCurrentPosition()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // true keeps the overlay shown and cancels any pending hide for as long as the thumb is
        // held.
        setOverlayVisible(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar bar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        // The seek bar max was set to the duration in milliseconds, so the progress value is a
        // position in milliseconds and can be passed to seekTo directly.
        videoPlayer.seekTo(bar.getProgress());
        // The overlay is visible from the drag, so passing false hides it immediately.
        setOverlayVisible(false);
    }

    @Override
    public void prepared() {
        // 弹幕初始化完成后开启线程
        isBarrageRunning = true;
        danmuView.l();

        // If the video info has already arrived, start the stream here; otherwise
        // onVideoInfoLoaded starts it.
        if (hasBarrageData) {
            startBarrage(barrageModels);
        }
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {

    }

    @Override
    public void drawingFinished() {
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or below the threshold, counting down the page, the bar turns white with black text;
        // above it the bar is translucent with white text.
        if (y >= getResources().getDimensionPixelSize(R.dimen.height_scroll_appointment)) {
            actionBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
            tvSkip.setTextColor(getResources().getColor(R.color.black));
            tvNavigText.setTextColor(getResources().getColor(R.color.black));
        } else {
            actionBarLayout.setBackgroundColor(getResources().getColor(R.color.translucent));
            tvSkip.setTextColor(getResources().getColor(R.color.white));
            tvNavigText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used by openFullScreen and 110 the result code checked for a
        // returned position; any other result leaves playback as it was.
        if (requestCode == 100 &&
                resultCode == 110 &&
                data != null) {
            int position = data.getIntExtra("result_video_position", 0);
            // Also stored because onResume runs after this and seeks to savedPosition.
            savedPosition = position;
            if (videoPlayer != null) {
                videoPlayer.seekTo(position);
                videoPlayer.play();
            }
        }
    }

    private void initVideo() {
        // Runs the toggle once at start-up: if the overlay is hidden it is shown and then hidden
        // after 2 s; if it is shown it is hidden.
        setOverlayVisible(false);
        SurfaceHolder videoHolder = videoView.getHolder();
        // surfaceCreated on this callback attaches the display and starts playback.
        videoHolder.addCallback(this);
        videoHolder.setKeepScreenOn(true);
        // Created here; onDestroy calls release on it without a null check, so initView must have
        // run first.
        videoPlayer = new VideoPlayer();
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void handleNativeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setDataSource(this, url);
            MediaPlayer mediaPlayer = videoPlayer.getMediaPlayer();
            if (mediaPlayer != null) {
                // Once prepared, play starts, the spinner hides and the seek bar's max becomes the
                // duration in ms; for example 95000 ms makes the bar's range 0..95000 and the
                // label "01:35".
                mediaPlayer.setOnPreparedListener(mp -> {
                    videoPlayer.play();
                    progressBar.setVisibility(View.GONE);

                    seekBar.setMax(videoPlayer.getDuration());
                    tvDuration.setText(formatTime(videoPlayer.getDuration()));
                });
            }
        }
    }

    private void initDanmaku() {
        danmuView.a(true);
        danmuView.setCallback(this);
        danmakuContext = DanmakuFactory.createContext(this);
        BaseDanmakuParser parser = DanmakuFactory.createParser();
        danmuView.prepare(parser, danmakuContext);
    }

    /**
     * true forces the overlay visible with no auto-hide. false toggles it, and when that leaves it
     * visible a hide is scheduled after 2000 ms. Pending hides are cancelled first so an older
     * timer can't cut a new showing short.
     */
    private void setOverlayVisible(boolean isOnTouch) {
        overlayLayout.removeCallbacks(hideOverlayRunnable);
        boolean isShowing = overlayLayout.getVisibility() == View.VISIBLE;
        overlayLayout.setVisibility(isOnTouch || !isShowing ? View.VISIBLE : View.GONE);
        if (!isOnTouch && overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.postDelayed(hideOverlayRunnable, 2000);
        }
    }

    private void startBarrage(final List<VideoInfo.BarrageBean> barrageBeans) {
        if (barrageBeans != null && barrageBeans.size() > 0) {
            // Each call starts its own background thread that adds one randomly chosen comment
            // every 1000 ms until isBarrageRunning is false; entries can repeat.
            new Thread(() -> {
                while (isBarrageRunning) {
                    int time = 1000;
                    int index = new Random().nextInt(barrageBeans.size());
                    showDanmaku(barrageBeans.get(index).getContent());
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // With no comments (null or empty list) the danmaku view is hidden.
            danmuView.setVisibility(View.GONE);
        }
    }

    private void showDanmaku(String content) {
        // Reads the field once so the null check and the calls below use the same reference even
        // if onDestroy clears the field meanwhile.
        DanmakuView view = danmuView;
        if (danmakuContext != null && view != null) {
            BaseDanmaku danmuku = DanmakuFactory.createDanmaku(this, danmakuContext,
                    view.getCurrentTime(), content);
            view.addDanmaku(danmuku);
        }
    }

    private void showNavigationTitle(String title) {
        setNavigTitle(title);
        // The title image fades from transparent to opaque and back, 500 ms each way, repeating
        // without end.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation1.setDuration(500);
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        ivNavigation.setAnimation(alphaAnimation1);
        alphaAnimation1.start();
    }

    /**
     * Takes milliseconds and drops the remainder; for example 125000 gives 125 s, shown as
     * "02:05". Minutes are not wrapped at 60, so 3725000 gives "62:05".
     */
    private String formatTime(long duration) {
        long totalSecond = duration / 1000;
        long minute = totalSecond / 60;
        long second = totalSecond % 60;
        return String.format("%02d:%02d", minute, second);
    }

    private void startProgressUpdates() {
        // Removes the previous runnable so repeated resumes don't run several loops at once.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        handler = new Handler();
        progressUpdater = new ProgressUpdater();
        handler.post(progressUpdater);
    }

    /**
     * Expects a URL whose query has type=showAlert, optional title and description, and repeated
     * btnTitles values. The first title becomes the confirm button and the second, if present, the
     * cancel button; any further titles are ignored. With no btnTitles, no dialog is shown. The
     * dialog cannot be dismissed without choosing a button.
     */
    private void handleNativeCall(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            if ("showAlert".equals(type)) {
                String title = uri.getQueryParameter("title");
                String description = uri.getQueryParameter("description");
                List<String> btnTitles = uri.getQueryParameters("btnTitles");
                if (btnTitles != null && !btnTitles.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog
                            .Builder(this)
                            .setTitle(title)
                            .setMessage(description)
                            .setPositiveButton(btnTitles.get(0), new ConfirmListener(this))
                            .setCancelable(false);
                    if (btnTitles.size() >= 2) {
                        builder.setNegativeButton(btnTitles.get(1), new CancelListener(this));
                    }
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Moves the seek bar to the player's position, then schedules itself 10 ms later on the
     * handler, forming a loop that runs until removeCallbacks is called on it.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            if (videoPlayer != null && seekBar != null) {
                seekBar.setProgress(videoPlayer.getCurrentPosition());
            }
            // Reads the handler field at run time, so the loop runs on whichever Handler
            // startProgressUpdates created last.
            handler.postAtTime(this, SystemClock.uptimeMillis() + 10);
        }
    }

    /**
     * Reports a confirm choice from the alert to the page as callbackHandler(true).
     */
    final void onConfirmClick(DialogInterface dialog, int which) {
        notifyJsCallback(true);
    }

    /**
     * Reports a cancel choice from the alert to the page as callbackHandler(false).
     */
    final void onCancelClick(DialogInterface dialog, int which) {
        notifyJsCallback(false);
    }

    private void notifyJsCallback(boolean isConfirm) {
        // The boolean is added as text, giving for example callbackHandler(true); the script's
        // result is ignored.
        String script = "callbackHandler(" + isConfirm + ")";
        getWebView().evaluateJavascript(script, null);
    }
}
