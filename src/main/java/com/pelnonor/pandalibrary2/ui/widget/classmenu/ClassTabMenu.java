/*
 * A classroom toolbar that inflates its buttons into itself and keeps its tool and media toggles
 * in one StatusController. It redraws each button's top icon to match that state and reports taps
 * to an optional OnTabMenuClickListener. Clicks reach the handlers through the ButterKnife binding
 * made in initView. Handlers that toggle something update the controller first, then the icon,
 * then call the listener, so a listener reading getStatusController already sees the new value.
 * Pen and eraser exclude each other, and switching the whiteboard or opening beauty closes both.
 * The public setters push state in from outside without firing any callback.
 */
package com.pelnonor.pandalibrary2.ui.widget.classmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.logging.core.Logger;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary2.ui.widget.dialog.VideoSelectorDialog;

/*****************************************************
 * 新数字课堂-菜单
 *****************************************************/
public class ClassTabMenu extends LinearLayout {
    /**
     * Tag for the log lines written when an icon update finds its button view null.
     */
    private static final String LOG_TAG = "ClassTabMenu";
    /**
     * These views are assigned by ClassTabMenu_ViewBinding when initView binds, and set back to
     * null by its unbind.
     */
    @BindView(R.id.tv_menu_pen)
    TextView tvMenuPen;
    @BindView(R.id.tv_menu_eraser)
    TextView tvMenuEraser;
    @BindView(R.id.tv_menu_beauty)
    TextView tvMenuBeauty;
    @BindView(R.id.tv_menu_like)
    TextView tvMenuLike;
    @BindView(R.id.tv_menu_bells)
    TextView tvMenuBells;
    @BindView(R.id.tv_menu_label)
    TextView tvMenuLabel;
    @BindView(R.id.tv_menu_comment)
    TextView tvMenuComment;
    @BindView(R.id.tv_menu_server)
    TextView tvMenuServer;
    @BindView(R.id.tv_menu_audio)
    TextView tvMenuAudio;
    @BindView(R.id.tv_menu_switch_whiteboard)
    TextView tvMenuSwitchWhiteboard;
    /**
     * Holds the pen, eraser, audio, label, whiteboard and video-mode flags that the handlers
     * toggle; created in initView.
     */
    private StatusController statusController;
    /**
     * Created in initView, where it is also given onVideoSelectedListener.
     */
    private VideoSelectorDialog videoSelectorDialog;

    /**
     * May stay null; each callback site checks it, so pen, eraser, audio and whiteboard taps still
     * update state and icons without a listener.
     */
    private OnTabMenuClickListener onTabMenuClickListener;

    //视频网络质量选择
    private VideoSelectorDialog.OnVideoSelectedListener onVideoSelectedListener = new VideoSelectorDialog.OnVideoSelectedListener() {
        // Java runs this field initializer right after super() returns, before initView, so the
        // dialog is never handed a null listener.
        @Override
        public void onVideoSelected(StatusController.VideoMode videoMode) {
            // The mode is stored before the listener is notified, so the listener can read it back
            // from the controller.
            statusController.setVideoMode(videoMode);
            if (onTabMenuClickListener != null)
                onTabMenuClickListener.onVideoClicked(videoMode);
        }
    };


    /**
     * Both short constructors chain to the three-argument one with null attributes and style 0, so
     * initView runs once on every construction path.
     */
    public ClassTabMenu(Context context) {
        this(context, null);
    }

    public ClassTabMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassTabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must follow super so that getContext() is ready for inflating and for loading drawables.
        initView();
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null silences all callbacks.
     */
    public void setOnTabMenuClickListener(OnTabMenuClickListener onTabMenuClickListener) {
        this.onTabMenuClickListener = onTabMenuClickListener;
    }

    /**
     * Flips the whiteboard flag, then derives icon and text from the new value: true shows the
     * selected icon and the back text, false the plain icon and whiteboard text.
     */
    @OnClick(R.id.tv_menu_switch_whiteboard)
    public void switchWhiteboard() {
        statusController.setSwitchWhiteBoard(!statusController.isSwitchWhiteBoard());
        setSwitchWhiteboardMenuIcon(statusController.isSwitchWhiteBoard());
        tvMenuSwitchWhiteboard.setText(
                statusController.isSwitchWhiteBoard() ? R.string.class_tab_menu_back : R.string.whiteboard_text);
        // Tools close with broadcast true before onSwitchWhiteboardClick, so the listener gets any
        // onEraserClicked(true) or onPenClicked(true) first; a tool already closed sends nothing.
        closeEraser(true);
        closePen(true);

        if (onTabMenuClickListener != null) {
            onTabMenuClickListener.onSwitchWhiteboardClick(statusController.isSwitchWhiteBoard());
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE; the whiteboard flag itself is left
     * unchanged.
     */
    public void setWhiteboardVisibility(int visible){
        tvMenuSwitchWhiteboard.setVisibility(visible);
    }

    //设置音频状态
    @OnClick(R.id.tv_menu_audio)
    public void setAudioState() {
        //更换icon状态
        statusController.setAudio(!statusController.isAudio());
        // Audio on draws the normal icon, audio off the mute icon.
        if (statusController.isAudio()) {
            setAudioMenuIcon(false);
        } else {
            setAudioMenuIcon(true);
        }
        // The listener gets the inverse of the stored flag: if isAudio was true it becomes false,
        // the mute icon is drawn and onAudioClicked(true) fires.
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onAudioClicked(!statusController.isAudio());
    }


    @OnClick(R.id.tv_menu_bells)
    public void sendBellRing() {
        // Stateless: only forwards the tap.
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onBellsClicked();
    }

    @OnClick(R.id.tv_menu_like)
    public void sendLikeMenu() {
        // Hands over the like button itself as the anchor view.
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onLikeClicked(tvMenuLike);
    }

    @OnClick(R.id.tv_menu_label)
    public void setLabelState() {
        // Only forwards; the label flag and icon change only through the public setLabelView.
        if (onTabMenuClickListener != null) {
            onTabMenuClickListener.onLabelClicked();
        }
    }

    @OnClick(R.id.tv_menu_comment)
    public void showComment() {
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onCommentClicked();
    }

    @OnClick(R.id.tv_menu_server)
    public void callToServer() {
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onServiceClicked();
    }

    /**
     * This ID has no field on the menu; the binding wires only this handler to it.
     */
    @OnClick(R.id.tv_menu_peilian)
    public void onShowAiDialog(){
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onShowAIDialog();
    }

    @OnClick(R.id.tv_menu_pen)
    public void openPen() {
        // Closing the eraser first keeps the tools exclusive; it fires onEraserClicked(false) only
        // if the eraser was open.
        closeEraser(false);
        if (!statusController.isPenOpen()) {
            statusController.setPenOpen(true);
            setPenMenuIcon(true);
        } else {
            statusController.setPenOpen(false);
            setPenMenuIcon(false);
        }
        // Reports true whether the pen was just opened or closed, so the listener has to read
        // isPenOpen to tell which.
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onPenClicked(true);
    }


    /**
     * Does nothing when the pen is already closed, so callers may call it unconditionally;
     * sendBroadcast goes straight to onPenClicked, e.g. false from clearMark and true from
     * switchWhiteboard.
     */
    private void closePen(boolean sendBroadcast) {
        if (statusController.isPenOpen()) {
            statusController.setPenOpen(false);
            setPenMenuIcon(false);
            if (onTabMenuClickListener != null)
                onTabMenuClickListener.onPenClicked(sendBroadcast);
        }
    }


    @OnClick(R.id.tv_menu_eraser)
    public void clearMark() {
        // Mirror of openPen: closes the pen without broadcast, toggles the eraser, then always
        // reports onEraserClicked(true).
        closePen(false);
        if (!statusController.isEraserOpen()) {
            statusController.setEraserOpen(true);
            setEraserMenuIcon(true);
        } else {
            statusController.setEraserOpen(false);
            setEraserMenuIcon(false);
        }
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onEraserClicked(true);
    }

    /**
     * Same guard as closePen: no state change and no callback when the eraser is already closed.
     */
    private void closeEraser(boolean sendBroadcast) {
        if (statusController.isEraserOpen()) {
            statusController.setEraserOpen(false);
            setEraserMenuIcon(false);
            if (onTabMenuClickListener != null)
                onTabMenuClickListener.onEraserClicked(sendBroadcast);
        }
    }

    /**
     * Stateless forward; this ID, like tv_menu_peilian, has no field here.
     */
    @OnClick(R.id.tv_menu_upload_staff)
    public void uploadStaff(){
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onUploadStaffClicked();
    }

    @OnClick(R.id.tv_menu_beauty)
    public void showBeautyMenu() {
        // With no listener the tap does nothing at all, and the tools stay as they are; otherwise
        // both close with broadcast before the popup is requested.
        if (onTabMenuClickListener != null) {
            closeEraser(true);
            closePen(true);
            onTabMenuClickListener.onBeautyClicked(tvMenuBeauty);
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so Android still delivers the normal click
     * on release and clearMark runs as well.
     */
    @OnLongClick(R.id.tv_menu_eraser)
    public boolean clearAllMark() {
        if (onTabMenuClickListener != null)
            onTabMenuClickListener.onEraserLongClicked();
        return false;
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to the menu, which must
        // happen before binding because the binding throws when a required ID is missing.
        inflate(getContext(), R.layout.layout_classroom_tools_bar2, this);
        ButterKnife.bind(this, this);
        // Created after binding; no click can be handled before the constructor has returned.
        statusController = new StatusController(false, true);
        videoSelectorDialog = VideoSelectorDialog.create(getContext());
        videoSelectorDialog.setOnVideoSelectedListener(onVideoSelectedListener);
    }

    //设置摄像头和屏幕按钮状态
    private void setSwitchWhiteboardMenuIcon(boolean isWhiteboard) {
        // Each icon setter picks the plain drawable, swaps in the selected one when its flag is
        // true, and sets it as the top compound drawable at intrinsic size.
        int resId = R.drawable.ic_class_tabbar_whiteboard;
        if (isWhiteboard) {
            resId = R.drawable.ic_class_tabbar_whiteboard_selected;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (tvMenuSwitchWhiteboard != null) {
            tvMenuSwitchWhiteboard.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            // Logs instead of throwing when the view has already been cleared by unbind.
            Logger.tag(LOG_TAG).log("setAudioMenuIcon_%b_is failed for null obj", isWhiteboard);
        }
    }


    //设置音频按钮状态
    private void setAudioMenuIcon(boolean isOpenMic) {
        // isOpenMic true selects the mute icon; callers pass the inverse of isAudio.
        int resId = R.drawable.ic_class_tabbar_audio;
        if (isOpenMic) {
            resId = R.drawable.ic_class_tabbar_audio_mute;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (tvMenuAudio != null) {
            tvMenuAudio.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Logger.tag(LOG_TAG).log("setAudioMenuIcon_%b_is failed for null obj", isOpenMic);
        }
    }

    //设置画笔图标
    private void setPenMenuIcon(boolean isPenOpen) {
        int resId = R.drawable.ic_class_tabbar_pen;
        if (isPenOpen) {
            resId = R.drawable.ic_class_tabbar_pen_selected;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (tvMenuPen != null) {
            tvMenuPen.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Logger.tag(LOG_TAG).log("setPenMenuIcon%b_is failed for null obj", isPenOpen);
        }
    }

    //设置美颜图标
    public void setBeautyMenuIcon(boolean open) {
        // Public because no handler here changes the beauty icon; it changes only when this is
        // called.
        int resId = R.drawable.ic_class_tabbar_beauty;
        if (open) {//设置为美颜
            resId = R.drawable.ic_class_tabbar_beauty_selected;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (tvMenuBeauty != null) {
            tvMenuBeauty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Logger.tag(LOG_TAG).log("setPenMenuIcon%b_is failed for null obj", open);
        }
    }
    //设置标签图标
    private void setLabelMenuIcon(boolean isDismiss) {
        // Text follows the flag too: false keeps the show icon with dismiss text, true the
        // selected icon with show text.
        int resId = R.drawable.ic_class_tabbar_label_show;
        tvMenuLabel.setText(R.string.text_label_dismiss);
        if (isDismiss) {
            resId=R.drawable.ic_class_tabbar_label_show_selected;
            tvMenuLabel.setText(R.string.text_label_show);
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (tvMenuLabel != null) {
            tvMenuLabel.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Logger.tag(LOG_TAG).log("setLabelMenuIcon%b_is failed for null obj", isDismiss);
        }
    }
    //设置橡皮图标
    private void setEraserMenuIcon(boolean isEraser) {
        // Called only from clearMark and closeEraser, always right after the eraser flag changes.
        int resId = R.drawable.ic_class_tabbar_eraser;
        if (isEraser) {
            resId = R.drawable.ic_class_tabbar_eraser_selected;
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (tvMenuEraser != null) {
            tvMenuEraser.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Logger.tag(LOG_TAG).log("setEraserMenuIcon%b_is failed for null obj", isEraser);
        }
    }


    /**
     * Returns the controller object itself; changing it directly redraws no icon and fires no
     * callback.
     */
    public StatusController getStatusController() {
        return statusController;
    }

    public void switchVideoMode(byte videoMode) {
        // Passes a byte mode to the controller with no icon change and no callback.
        statusController.setVideoMode(videoMode);
    }

    public void switchAudioMode(boolean checked) {
        // checked means muted: true stores audio false and draws the mute icon. No listener call.
        statusController.setAudio(!checked);
        if (statusController.isAudio()) {
            setAudioMenuIcon(false);
        } else {
            setAudioMenuIcon(true);
        }
    }

    public void setPenState(boolean checked) {
        // Unlike openPen, this neither closes the eraser nor fires a callback.
        statusController.setPenOpen(checked);
        if (checked) {
            setPenMenuIcon(true);
        } else {
            setPenMenuIcon(false);
        }
    }

    public void setLabelView(){
        //设置标签显示和不显示
        if (!statusController.isLabelOpen()) {
            // Toggles the label flag; the new value true draws the selected icon with show text.
            statusController.setLabelOpen(true);
            setLabelMenuIcon(true);
        } else {
            statusController.setLabelOpen(false);
            setLabelMenuIcon(false);
        }
    }

    public interface OnTabMenuClickListener {
        /**
         * 外接显示数字白板和摄像头的切换
         */
        void onSwitchWhiteboardClick(boolean isWhiteboard);

        /**
         * 视频清晰度
         */
        void onVideoClicked(StatusController.VideoMode videoMode);

        /**
         * 音频状态
         */
        void onAudioClicked(boolean isTwoWay);

        /**
         * 美颜
         */
        void onBeautyClicked(View anchorView);

        /**
         * 点赞
         */
        void onLikeClicked(View anchorView);

        /**
         * 铃铛
         */
        void onBellsClicked();

        /**
         * 标签
         */
        void onLabelClicked();

        /**
         * 查看评论
         */
        void onCommentClicked();

        /**
         * 联系客服
         */
        void onServiceClicked();

        /**
         * 课堂设置
         */
        void onSettingClicked();

        /**
         * 画笔
         *
         * @param sendBroadcast 是否发送广播
         */
        void onPenClicked(boolean sendBroadcast);

        /**
         * 一般橡皮擦
         */
        void onEraserClicked(boolean sendBroadcast);

        /**
         * 长按橡皮擦
         */
        void onEraserLongClicked();

        /**
         * Fired by the upload staff button; no state changes with it.
         */
        void onUploadStaffClicked();

        /**
         * Fired by the tv_menu_peilian button; no state changes with it.
         */
        void onShowAIDialog();
    }

}
