/*
 * Pre-class guide screen that shows the local camera preview through the Agora RTC engine and, on
 * confirm, saves the schedule and closes. initView creates the engine, enables video and puts a
 * renderer surface into the camera container; the rtcEngine field is the state every later step
 * checks or uses. releaseRtc stops the preview and destroys the engine, and is called from
 * confirm, back press and onDestroy, with the null check and reset letting it run more than once.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandastudent.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 课前介绍页Activity
 */

public class ClassGuideActivity extends BaseActivity {

    @BindView(R.id.camera_container)
    FrameLayout cameraLayout;
    private RtcEngine rtcEngine;

    @Override
    protected void initView() {
        setupVideoPreview();
    }

    @OnClick({R.id.btn_confirm})
    public void confirmClick(View view) {
        // Result code 1000 goes back to the caller, and the schedule_id extra, or 0 when absent,
        // is saved to prefs before the engine is released.
        setResult(1000);
        UserDataPrefs.put(this, "schedule_id", getIntent().getIntExtra("schedule_id", 0));
        releaseRtc();
        finish();
    }

    private void setupVideoPreview() {
        rtcEngine = createRtcEngine();
        // When creation failed, no video setup happens and the container stays empty.
        if (rtcEngine != null) {
            configureVideo();
            setupLocalPreview();
        }
    }

    private RtcEngine createRtcEngine() {
        RtcEngine engine = null;
        // Creation errors are logged, not thrown, so a failing SDK leaves a null engine while the
        // page still opens.
        try {
            engine = RtcEngine.create(this, "YOUR_AGORA_APP_ID", new IRtcEngineEventHandler() {
            });

        } catch (Exception e) {
            Logger.tag("ClassGuideActivity").log("NEED TO check rtc sdk init fatal error:%s", e.getMessage());
        }
        return engine;
    }

    private void configureVideo() {
        if (rtcEngine == null) return;
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration());
    }

    private void setupLocalPreview() {
        SurfaceView surface = RtcEngine.CreateRendererView(this);
        // Layers this camera surface above other surface views in the window.
        surface.setZOrderMediaOverlay(true);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 2, 0));
        rtcEngine.startPreview();
        cameraLayout.addView(surface);
    }

    private void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    private void releaseRtc() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.stopPreview();
        leaveChannel();
        // destroy is static and acts on the SDK's engine, not on this reference; clearing the
        // field afterwards makes later calls stop at the null check.
        RtcEngine.destroy();
        rtcEngine = null;
    }

    @Override
    public void onBackPressed() {
        releaseRtc();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseRtc();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_guide;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
