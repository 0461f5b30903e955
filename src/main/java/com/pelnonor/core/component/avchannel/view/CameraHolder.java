/*
 * Manages one video tile and keeps its overlays consistent with its state. It inflates a layout
 * with a container for a video SurfaceView, an empty-state tip, a remote-user tag, an overlay icon
 * and full-screen controls. State lives in fields set by package callers: display mode, camera
 * type, stream connection, video mute and whether a surface is bound. Most mutators end by calling
 * setSubViewVisible, which recomputes the overlays from that state. Display mode sets the tile
 * size and also the SurfaceView Z-order, but Z-order is applied only when a surface is attached.
 * The switch-camera button sends a SWITCH_CAMERA message through MessageDispatcher rather than
 * acting itself.
 */
package com.pelnonor.core.component.avchannel.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.pelnonor.core.R;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.component.avchannel.AVChannelComponent;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.util.DisplayUtils;

/**
 * 输出界面Holder
 */
public class CameraHolder {
    private static final String LOG_TAG = "CameraHolder";
    @BindView(R.id.iv_user_tag)
    TextView ivUserTag;
    @BindView(R.id.empty_camera_tips)
    TextView cameraEmptyTips;
    @BindView(R.id.camera)
    FrameLayout cameraContainer;
    @BindView(R.id.switch_camera)
    ImageView cameraSwitch;
    @BindView(R.id.exit_fullscreen)
    ImageView exitFullScreen;
    @BindView(R.id.iv_overlay)
    ImageView ivOverlay;


    /**
     * Tile sizes in dp, converted to pixels in setDisplayMode; these statics are mutable, so a
     * change reaches every holder at its next mode change.
     */
    static int MIDDLE_HEIGHT = 160;
    static int MIDDLE_WIDTH = 120;

    static int SMALL_HEIGHT = 120;
    static int SMALL_WIDTH = 90;
    private static final String NAME = "AVChannelComponent";

    private String defaultTipStr;


    private View view;

    /**
     * Cleared by a null bind and by offlineVideo; while false, setSubViewVisible shows the waiting
     * text instead of the surface.
     */
    private boolean hasCameraView = false;
    /**
     * Read only inside setSubViewVisible, so a new value takes effect at the next refresh.
     */
    private boolean streamConnectStatus = false;//绑定的流是否已经连接
    /**
     * Zero until setFullScreenSize runs; full-screen mode uses these as exact pixel sizes.
     */
    private int fullScreenWidth;
    private int fullScreenHeight;

    private CameraViewDisplayMode mode = CameraViewDisplayMode.kDisplaySmall;
    private CameraType cameraType;

    private boolean muteAudio = false;
    private boolean muteVideo = false;
    private boolean aiTag = false;

    /**
     * Inflates with no parent, so the caller must add getView() to its hierarchy. ButterKnife.bind
     * must come before bindCamera, which touches the bound container and tip. The surface is
     * attached while mode is still kDisplaySmall and cameraType is still null.
     */
    CameraHolder(Activity activity, SurfaceView cameraView) {
        view = activity.getLayoutInflater().inflate(R.layout.camera2, null);
        defaultTipStr = activity.getString(R.string.waiting_remote_video);
        ButterKnife.bind(this, view);
        bindCamera(cameraView, true);
        hasCameraView = cameraView != null;
    }

    public void setLocalOverlay() {
        if(ivOverlay != null) {
            ivOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param cameraView 视频窗口，可以为空
     */
    void bindCamera( SurfaceView cameraView,boolean zOrderOnTOp) {
        // A null surface only clears the flag; any earlier surface and the overlays stay as they
        // were.
        if(cameraView == null) {
            hasCameraView = false;
            return;
        }

        hasCameraView = true;
        cameraEmptyTips.setVisibility(View.GONE);
        // The container holds at most one surface, so the old one is removed before the new one is
        // added.
        if(this.camera != null) {
            cameraContainer.removeAllViews();//将之前的设为空
        }

        // Small and middle tiles are put on top so they stay visible over other surfaces; a
        // full-screen tile is kept out of the media-overlay layer.
        if(mode == CameraViewDisplayMode.kDisplayFullScreen) {
            cameraView.setZOrderMediaOverlay(false);
        } else {
            cameraView.setZOrderOnTop(true);
            cameraView.setZOrderMediaOverlay(true);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        cameraContainer.addView(cameraView, layoutParams);

        this.camera = cameraView;
        Logger.tag(LOG_TAG).print("bindCamera");
        setSubViewVisible();
    }

    /**
     * Same attach steps as bindCamera, but it leaves hasCameraView, the tip and the overlays
     * untouched; calling it after setDisplayMode re-applies Z-order for the new mode.
     */
    void setCameraZOrder( SurfaceView cameraView,boolean zOrderOnTOp) {
        if(cameraView == null) {
            hasCameraView = false;
            return;
        }

        if(this.camera != null) {
            cameraContainer.removeAllViews();//将之前的设为空
        }

        if(mode == CameraViewDisplayMode.kDisplayFullScreen) {
            cameraView.setZOrderMediaOverlay(false);
        } else {
            cameraView.setZOrderOnTop(true);
            cameraView.setZOrderMediaOverlay(true);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        cameraContainer.addView(cameraView, layoutParams);

        this.camera = cameraView;
    }


    /**
     * Derives the exit and switch buttons from the mode; the switch button shows only for a local
     * camera in full screen.
     */
    private void setSubViewVisible() {
        //退出全屏按钮
        exitFullScreen.setVisibility(mode == CameraViewDisplayMode.kDisplayFullScreen ? View.VISIBLE : View.GONE);

        //摄像头切换(本地)
        cameraSwitch.setVisibility(mode == CameraViewDisplayMode.kDisplayFullScreen && cameraType == CameraType.CAMERA_LOCAL ? View.VISIBLE : View.GONE);

        // A bound surface hides the tip and is shown or hidden by muteVideo; with no surface, the
        // tip shows the waiting text.
        if (hasCameraView && camera != null ) {

            if(muteVideo) {
                cameraEmptyTips.setVisibility(View.INVISIBLE);
                cameraEmptyTips.setText("");
                cameraEmptyTips.bringToFront();
                camera.setVisibility(View.INVISIBLE);
            } else {
                cameraEmptyTips.setVisibility(View.INVISIBLE);
                cameraEmptyTips.setText("");
                camera.setVisibility(View.VISIBLE);
                camera.bringToFront();
            }
        } else {
            cameraEmptyTips.setVisibility(View.VISIBLE);
            cameraEmptyTips.setText(defaultTipStr);
        }

        // 相机不可见或不存在且提示未显示时，需要显示提示
        boolean showEmptyTip = (camera!= null && camera.getVisibility() == View.INVISIBLE) && cameraEmptyTips.getVisibility() != View.VISIBLE;
        // For a muted bound surface, the branch above leaves both tip and camera INVISIBLE, so
        // showEmptyTip is already true and the tip ends up visible with empty text.
        if (camera==null && cameraEmptyTips.getVisibility() != View.VISIBLE) {
            showEmptyTip = true;
        }
        // A remote tile whose surface is showing but whose stream is not yet connected puts the
        // waiting text over it. For example, this happens right after bindCamera, before
        // setStreamConnectStatus(true) and a refresh.
        if (view.getVisibility() == View.VISIBLE) {
            if (camera != null && camera.getVisibility() != View.INVISIBLE) {
                if ( hasCameraView && !streamConnectStatus  && cameraType == CameraType.CAMERA_REMOTE) {
                    cameraEmptyTips.setText(defaultTipStr);
                    showEmptyTip = true;
                }
            }
        }

        if (showEmptyTip) {
            cameraEmptyTips.setVisibility(View.VISIBLE);
        }
    }


    CameraViewDisplayMode getDisplayMode() {
        return mode;
    }

    /**
     * Resizes the root view, then stores the mode so the refresh sees it. For example,
     * kDisplayMiddle becomes 120×160 dp converted to pixels. Full screen needs setFullScreenSize
     * first or it is 0×0.
     */
    void setDisplayMode(CameraViewDisplayMode mode) {

        FrameLayout.LayoutParams layoutParams;
        if(mode == CameraViewDisplayMode.kDisplayFullScreen) {
            layoutParams = new FrameLayout.LayoutParams(fullScreenWidth, fullScreenHeight);
        } else if(mode == CameraViewDisplayMode.kDisplayMiddle) {
            layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(BaseApplication.getContext(), MIDDLE_WIDTH),
                    DisplayUtils.dp2px(BaseApplication.getContext(), MIDDLE_HEIGHT));
        } else {
            layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(BaseApplication.getContext(), SMALL_WIDTH),
                    DisplayUtils.dp2px(BaseApplication.getContext(), SMALL_HEIGHT));
        }
        view.setLayoutParams(layoutParams);
        this.mode = mode;
        setSubViewVisible();
    }

    void setStreamConnectStatus(boolean streamConnectStatus) {
        this.streamConnectStatus = streamConnectStatus;
    }

    public CameraType getCameraType() {
        return cameraType;
    }



    void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    void setFullScreenSize(int fullScreenWidth, int fullScreenHeight) {
        this.fullScreenWidth = fullScreenWidth;
        this.fullScreenHeight = fullScreenHeight;
    }

    public SurfaceView getCamera() {
        return camera;
    }
    private SurfaceView camera;

    void muteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;


        setSubViewVisible();
    }

    /**
     * The tag shows only on remote tiles, so cameraType should be set before this call.
     */
    void setAITag(boolean tag) {
        Log.d(LOG_TAG, "ivUserTag: " + tag);
        this.aiTag = tag;
        ivUserTag.setVisibility((aiTag && cameraType == CameraType.CAMERA_REMOTE) ? View.VISIBLE: View.GONE);
    }


    /**
     * Unlike closeVideo, keeps the tile visible: with hasCameraView false, the refresh shows the
     * waiting text. openCameraView alone does not undo this, because only bindCamera sets
     * hasCameraView again. cameraType must be non-null when a surface is bound, since it is
     * logged.
     */
    void offlineVideo() {
        // 设置相机为不可见
        if(camera != null){
            Logger.tag(LOG_TAG).printf("设置为不可见%s", cameraType.getName());
            camera.setVisibility(View.INVISIBLE);
        }

        hasCameraView = false;
        streamConnectStatus = false;
        muteVideo = true;
        setSubViewVisible();
    }

    /**
     * Refreshes overlays, then hides the whole tile with GONE.
     */
    private void closeVideo() {
        //设置相机为不可见
        if(camera != null){
            Logger.tag(LOG_TAG).printf("设置为不可见%s", cameraType.getName());
            camera.setVisibility(View.INVISIBLE);
        }
        muteVideo = true;
        setSubViewVisible();
        view.setVisibility(View.GONE);
    }

    /**
     * Unmutes without touching the root view's visibility, unlike openVideo.
     */
    void openCameraView() {
        Logger.tag(LOG_TAG).print("接收远端视频流");
        if(camera != null) {
            camera.setVisibility(View.VISIBLE);
        }
        muteVideo = false;
        setSubViewVisible();
    }

    void openVideo() {
        if(camera != null) {
            Logger.tag(LOG_TAG).printf("设置为可见%s", cameraType.getName());
            camera.setVisibility(View.VISIBLE);
        }
        muteVideo = false;
        setSubViewVisible();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * false leads to openVideo, which also shows the tile; true leads to closeVideo, which hides
     * it.
     */
    void muteVideo(boolean toMuteVideo) {
        if(toMuteVideo == false) {
            openVideo();
        } else {
            closeVideo();
        }
    }

    @OnClick(R.id.switch_camera) void onViewClick(View v){
        int id = v.getId();
        if (R.id.switch_camera == id){
            onButtonSwitchCameraClicked();
        }
    }

    /**
     * The camera switch itself is done wherever the SWITCH_CAMERA service for this sender name is
     * handled.
     */
    private void onButtonSwitchCameraClicked() {
        CMessage message = MessageDispatcher.obtainMessage(NAME);
        message.setService(AVChannelComponent.AvAction.SWITCH_CAMERA.value());
        MessageDispatcher.send(message);
    }

    //****************** class ********************

    public enum CameraViewDisplayMode {
        kDisplaySmall(0),
        kDisplayMiddle(1),
        kDisplayFullScreen(2);

        private int index;

        CameraViewDisplayMode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Enum constants are shared, so this changes the index for every user of the constant.
         */
        public void setIndex(int index) {
            this.index = index;
        }
    }

    public enum CameraType {
        CAMERA_LOCAL("本地", 1),    // 本地摄像头
        CAMERA_REMOTE("远端", 2);   // 远端摄像头

        private String name;
        private int index;

        CameraType(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the shared constant's name, which the visibility log lines print.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    //****************** get set ********************

    public View getView() {
        return view;
    }

    /**
     * Replaces only the root reference; bound child fields still point into the layout inflated in
     * the constructor.
     */
    public void setView(View view) {
        this.view = view;
    }
}
