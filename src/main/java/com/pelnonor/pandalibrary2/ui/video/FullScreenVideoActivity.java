/*
 * Plays a single video URL full screen with an overlay of controls. initView reads the URL and
 * start position from the intent and starts loading through VideoPlayer. When the player is
 * prepared, the surface is sized to fit the screen, playback seeks and starts, and the seek bar is
 * set up in milliseconds. While resumed, a Handler pushes the position to the seek bar every 10
 * ms. onPause saves the position and onResume seeks back to it. Taps toggle the overlay, which
 * hides itself after 2000 ms.
 */
package com.pelnonor.pandalibrary2.ui.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.DisplayUtils;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.BaseActivity;

public class FullScreenVideoActivity extends BaseActivity implements SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener {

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
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_overlay)
    RelativeLayout overlayLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    private VideoPlayer player;
    private String videoUrl;
    /**
     * Holds the position from the intent at first, then the position saved by onPause, which
     * onResume seeks back to.
     */
    private int startPosition;
    private Handler handler;
    private FullScreenVideoActivity.ProgressUpdater progressUpdater;
    /**
     * A single instance is kept so that removeCallbacks can cancel a pending hide.
     */
    private final Runnable hideControlsRunnable = this::hideControls;
    /**
     * Lets onResume keep a user's pause instead of restarting playback.
     */
    private boolean pausedByUser;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_video;
    }

    @Override
    protected void initView() {
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();

        videoUrl = intent.getStringExtra("video_url");
        startPosition = intent.getIntExtra("video_position", 0);

        startPlayback(videoUrl, startPosition);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the activity drives VideoPlayer directly.
        return null;
    }

    @OnClick(R.id.view_player)
    public void showVideoControll() {
        setControlsVisible(false);
    }

    @OnClick(R.id.iv_pause)
    public void togglePlayState() {
        if (player == null) return;

        // The icon is switched together with the flag, so it reflects the state the user last
        // chose.
        if (player.isPlaying()) {
            player.pause();
            pausedByUser = true;
            ivPause.setImageResource(R.drawable.ic_video_pause_full);
        } else {
            player.play();
            pausedByUser = false;
            ivPause.setImageResource(R.drawable.ic_video_play_full);
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_close_video})
    public void openFullScreen() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Runs on every resume, including the first, which happens right after initView when
            // startPosition still holds the intent value.
            player.seekTo(startPosition);
            if (!pausedByUser) {
                player.play();
            }
        }
        startProgressUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        // The position is saved while playing or paused by the user. A pause during loading keeps
        // the previous value.
        if (player != null && (player.isPlaying() || pausedByUser)) {
            // Read from the underlying MediaPlayer before pausing, so the next onResume resumes
            // from here.
            startPosition = player.getMediaPlayer().getCurrentPosition();
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        progressUpdater = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // The surface exists only after this callback, so the display is attached here. Any
            // exception is printed and ignored.
            player.setDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows the player's current position, not the dragged value. The real seek
        // happens only in onStopTrackingTouch.
        String current = formatTime(player.getCurrentPosition());
        tvProgress.setText(current);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the overlay and cancels any pending hide while the user drags.
        setControlsVisible(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is in milliseconds because the bar's max is the duration. The overlay is
        // still visible after the drag, so the toggle that follows hides it at once.
        player.seekTo(seekBar.getProgress());
        setControlsVisible(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    private void startPlayback(String url, final int start) {
        setControlsVisible(false);

        SurfaceHolder holder = videoView.getHolder();
        holder.addCallback(this);
        // Keeps the screen on while this surface is shown.
        holder.setKeepScreenOn(true);

        player = new VideoPlayer();
        seekBar.setOnSeekBarChangeListener(this);

        // load prepares asynchronously, so the prepared listener set just below is what continues
        // playback.
        player.load(this, url);

        MediaPlayer ply = player.getMediaPlayer();
        if (ply == null) return;

        ply.setOnPreparedListener(mediaPlayer -> onVideoPrepared(start, mediaPlayer));
    }

    private void onVideoPrepared(int start, MediaPlayer mediaPlayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        adjustVideoSize(videoWidth, videoHeight);

        player.seekTo(start);
        player.play();

        progressBar.setVisibility(View.GONE);

        // The max is the duration in ms, so ProgressUpdater and onStopTrackingTouch can use
        // positions directly as progress.
        seekBar.setMax(player.getDuration());

        tvDuration.setText(formatTime(player.getDuration()));
    }

    private void adjustVideoSize(int videoWidth, int videoHeight) {
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getFullScreenHeight(this);

        float ratioW = (float) videoWidth / screenWidth;
        float ratioH = (float) videoHeight / screenHeight;

        // The larger ratio makes the video fit inside the screen with its aspect kept. For a
        // 1280x720 video on a 1080x1920 screen, the ratios are 1.185 and 0.375, giving a 1080x608
        // surface.
        float ratio = Math.max(ratioW, ratioH);

        int width = (int) Math.ceil((float) videoWidth / ratio);
        int height = (int) Math.ceil((float) videoHeight / ratio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);

        SurfaceHolder holder = videoView.getHolder();
        holder.setFixedSize(width, height);
    }

    /**
     * A pending hide is cancelled first. true always shows the overlay and schedules no hide.
     * false toggles it, and if it ends up visible it is hidden after 2000 ms.
     */
    private void setControlsVisible(boolean withDelay) {
        overlayLayout.removeCallbacks(hideControlsRunnable);
        boolean visible = overlayLayout.getVisibility() == View.VISIBLE;
        overlayLayout.setVisibility(withDelay || !visible ? View.VISIBLE : View.GONE);
        if (!withDelay && overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.postDelayed(hideControlsRunnable, 2000);
        }
    }

    private void hideControls() {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first value is whole minutes and the second is the leftover seconds: 125000 ms gives 125
     * s, printed as 02:05. Past 99 minutes, the first field grows beyond two digits.
     */
    private String formatTime(long milliseconds) {
        long sec = milliseconds / 1000;
        long hour = sec / 60;
        long min = sec % 60;
        return String.format ("%02d:%02d", hour, min);
    }

    /**
     * Reposts itself 10 ms ahead on each run until removeCallbacks cancels it. Each setProgress
     * also fires onProgressChanged, which refreshes the time label.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            if (player != null && seekBar != null) {
                seekBar.setProgress(player.getCurrentPosition());
            }

            handler.postAtTime(this, SystemClock.uptimeMillis() + 10L);
        }
    }

    private void startProgressUpdates() {
        // A new Handler and updater are made on each resume. onPause and onDestroy cancel only the
        // current updater.
        handler = new Handler();
        progressUpdater = new ProgressUpdater();
        handler.post(progressUpdater);
    }
}
