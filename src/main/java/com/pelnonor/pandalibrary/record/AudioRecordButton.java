/*
 * A press-and-hold button that records audio. A first-finger press posts a prepare message to a
 * main-thread handler, and the AudioManager's wellPrepared callback posts a start message. That
 * message shows the dialog and starts a polling thread, which adds 0.1 s every 100 ms and posts
 * level updates. Dragging past the bounds switches to a cancel state, and lifting finishes,
 * discards clips under 3 s, or cancels. At the time limit the handler stops and reports the clip
 * itself. The UI thread and the polling thread share isRecording, mLevelThread and mTime, and
 * reset() restores every flag after each gesture.
 */
package com.pelnonor.pandalibrary.record;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.common.utils.PathUtils;

import org.greenrobot.eventbus.EventBus;

public class AudioRecordButton extends AppCompatButton implements AudioManager.AudioStageListener {

    private static final String LOG_TAG = "AudioRecordButton";

    /**
     * These states only drive changeState's visuals and the branch taken on ACTION_UP.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    //用于dialog不同状态的切换
    private static final int MSG_AUDIO_PREPARE = 0x110;
    private static final int MSG_AUDIO_START_RECORD = 0x111;
    private static final int MSG_VOICE_CHANGE = 0x112;
    private static final int MSG_DIALOG_DIMISS = 0x113;
    private static final int MSG_VOICE_STOP = 0x004;


    /**
     * Vertical margin in pixels, compared against MotionEvent coordinates, that the finger may go
     * above or below the button before it counts as cancelling.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private int mCurrentState = STATE_NORMAL;

    /**
     * Set only when the start message is handled and cleared in reset; the polling thread reads
     * it, hence volatile.
     */
    private volatile boolean isRecording = false;
    /**
     * True from the first finger's down to its up; ACTION_MOVE acts only while it is set.
     */
    private boolean canTouch = false;
    // Only the thread stored here may keep updating mTime.
    private volatile Thread mLevelThread;

    private DialogManager mDialogManager;

    private AudioManager mAudioManager;

    /**
     * Seconds recorded so far. Only the polling thread adds to it, while the UI thread reads and
     * resets it.
     */
    private volatile float mTime = 0;//记录录音时长
    private boolean isOverTime = false;   // 表示是否超时
    /**
     * Limit in seconds: 5 * 60 = 300.
     */
    private int mMaxRecordTime = 5 * 60; //最大录制的时间
    /**
     * Vibration fires when (int)(300 - mTime) drops below this; with 1 that means mTime above 299,
     * for example 299.1 gives 0.
     */
    private int mRemainedTime = 1; //剩余时间低于此值时振动提示
    private Vibrator vibrator;

    //是否有录音权限
    private boolean mHasRecordPromission = false;

    private AudioFinishRecorderListener mListener;

    /**
     * Cleared when a press starts preparing and restored in reset; a press while it is false gets
     * the permission tips instead of recording.
     */
    private boolean canRecord = true;

    /**
     * Makes the vibration fire at most once per recording; reset clears it.
     */
    boolean isShcok;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recordings go into the PathUtils directory, and registering as stage listener is how
        // wellPrepared reaches this button.
        mDialogManager = new DialogManager(context);

        //录音文件存放目录
        String dir = PathUtils.getDirPath(context).toString();
        mAudioManager = AudioManager.getInstance(dir);
        mAudioManager.setOnAudioStageListener(this);
    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public boolean isHasRecordPermission() {
        return mHasRecordPromission;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.mHasRecordPromission = hasRecordPromission;
    }

    /**
     * 结束录音时的监听
     */
    public interface AudioFinishRecorderListener {
        /**
         * seconds is mTime at the moment of finishing, counted in roughly 0.1 s steps.
         */
        void onFinished(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    /**
     * 取消录音状态监听
     */
    public void setCancelAudioListener() {
        mAudioManager.setOnAudioStageListener(null);
    }


    /*
    录音初始化完毕
     */
    @Override
    public void wellPrepared() {
        // Posting instead of acting directly runs the dialog and thread start on the handler's
        // thread, in order with the other state messages.
        mStateHandler.sendEmptyMessage(MSG_AUDIO_START_RECORD);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so every
     * dialog and manager call here runs on that thread.
     */
    private Handler mStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARE:
                    mAudioManager.prepareAudio();
                    break;
                case MSG_AUDIO_START_RECORD:
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    // Storing the new thread in mLevelThread makes any older polling thread fail
                    // its identity check and exit.
                    mLevelThread = new Thread(mGetVoiceLevelRunnable);
                    mLevelThread.start();
                    break;
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dismissDialog();
                    break;
                case MSG_VOICE_STOP:
                    isOverTime = true;
                    mDialogManager.dismissDialog();
                    // After this stop and reset the state is NORMAL, so the finger's later
                    // ACTION_UP matches neither finish branch and only resets again.
                    mAudioManager.release();
                    mListener.onFinished(mTime, mAudioManager.getCurrentFilePath());
                    reset();
                    break;
            }
        }
    };

    /**
     * 获取音量大小的线程
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        // Checks the limit before sleeping and rechecks after, so a reset during the sleep adds no
        // time. About 3000 ticks pass before mTime exceeds 300; float rounding makes the exact
        // count approximate. An interrupt is only printed and the loop carries on.
        @Override
        public void run() {
            while (isRecording && Thread.currentThread() == mLevelThread) {
                try {
                    if (mTime > mMaxRecordTime) {
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        return;
                    }
                    Thread.sleep(100);
                    if (!isRecording || Thread.currentThread() != mLevelThread) {
                        return;
                    }
                    mTime += 0.1f;
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Only pointer id 0 starts or ends a recording, and every branch still returns the superclass
     * result so the pressed state and click handling keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so secondary-finger downs and ups match the POINTER
        // cases.
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN://fallthrough
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.t(LOG_TAG).d("onTouchEvent:ACTION_DOWN");
                // 如果有多个手指，只接收第一个手指的点击事件
                if (event.getPointerId(event.getActionIndex()) == 0) {
                    canTouch = true;

                    // Stops a parent from taking the gesture while the button is held; reset gives
                    // it back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 如果没有录音权限，则提示，禁止录音
                    if (!isHasRecordPermission() || !isCanRecord()) {
                        showNoPermissionTips();
                    } else {
                        // Blocks re-preparing until reset and drops a pending dismiss from an
                        // earlier too-short clip so it cannot close the new dialog.
                        setCanRecord(false);
                        mStateHandler.removeMessages(MSG_DIALOG_DIMISS);
                        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARE);
                    }

                    // Forcing NORMAL first makes the RECORDING change always apply. isRecording is
                    // still false here, so only the button visuals change, not the dialog.
                    mCurrentState = STATE_NORMAL;
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.t(LOG_TAG).d("onTouchEvent:ACTION_MOVE");
                if (canTouch && isRecording) {
                    // Looks up the first finger by id, since its index may shift when other
                    // fingers are down.
                    int index = event.findPointerIndex(0);
                    int x = (int) event.getX(index);
                    int y = (int) event.getY(index);
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else if (!isOverTime) {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://fallthrough
            case MotionEvent.ACTION_UP:
                Logger.t(LOG_TAG).d("onTouchEvent:ACTION_UP");
                // 只处理第一个手指的抬起事件
                if (event.getPointerId(event.getActionIndex()) == 0) {
                    canTouch = false;
                    // 如果没有超时
                    if (!isOverTime) {
                        //释放手指时：根据当前状态判断
                        if (mCurrentState == STATE_RECORDING) {
                            // For example, mTime 2.9 is too short: the clip is cancelled and the
                            // tip is dismissed 1300 ms later. A lift before wellPrepared arrives
                            // still has mTime 0 and takes this path.
                            if (mTime < 3.0f) {
                                mDialogManager.tooShort();

                                if (mAudioManager != null) {
                                    mAudioManager.cancel();

                                    mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                                }
                            } else {
                                mDialogManager.dismissDialog();
                                mAudioManager.release();
                                if (mListener != null) {
                                    mListener.onFinished(mTime, mAudioManager.getCurrentFilePath());
                                }
                            }
                        } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                            // Dragging out of bounds and then lifting discards the file and never
                            // calls the listener.
                            mAudioManager.cancel();
                            mDialogManager.dismissDialog();
                        }
                    }

                    // Runs after every first-finger lift, including after a timeout.
                    reset();
                } else {
                    Logger.t(LOG_TAG).d("onTouchEvent:ACTION_UP->drop this");
                }
                break;

            default:
                Logger.t(LOG_TAG).d("onTouchEvent:reset" + actionMasked);
                // ACTION_CANCEL during a recording discards it; any other unhandled action only
                // resets.
                if (actionMasked == MotionEvent.ACTION_CANCEL && mCurrentState != STATE_NORMAL) {
                    mAudioManager.cancel();
                    mDialogManager.dismissDialog();
                }
                reset();
                break;
        }

        return super.onTouchEvent(event);
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    private void showRemainedTime() {
        Logger.t(LOG_TAG).d("showRemainedTime");

        // Whole seconds left, truncated: mTime 12.3 gives (int) 287.7 = 287.
        int remainedTime = (int) (mMaxRecordTime - mTime);
        if (remainedTime < mRemainedTime && !isShcok) {
            isShcok = true;
            doShock();
        }

        mDialogManager.getTipsTxt().setText("还可以说" + remainedTime + "秒\n松开结束录音");
    }

    private void doShock() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 400 ms, waits 100 ms, vibrates 400 ms; -1 means the pattern does
        // not repeat.
        long[] pattern = {100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);
    }

    /*
    缺少录音权限时的操作：文字提示
     */
    private void showNoPermissionTips() {
        // Below API 23 only a toast is shown; from 23 on, a string event goes to the default
        // EventBus instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.showLongWithLocation("请授予[麦克风],[本地存储]的访问权限,否则无法进行语音录制", Gravity.CENTER);
        } else {
            EventBus.getDefault().post("EVENT_CHECK_RECORD_PERMISSION");
        }
    }

    /**
     * 恢复状态及标志位
     */
    private void reset() {
        isRecording = false;
        // Nulling the field makes the polling thread exit at its next check.
        mLevelThread = null;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;
        setCanRecord(true);
        // Dropping queued prepare and start messages keeps a late start from beginning a recording
        // after release. A delayed dismiss is left in place so the too-short tip still closes.
        mStateHandler.removeMessages(MSG_AUDIO_PREPARE);
        mStateHandler.removeMessages(MSG_AUDIO_START_RECORD);
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    private boolean mReady;

    /*
    判断是否想要取消：手指移出按钮左右边界，或上下超出DISTANCE_Y_CANCEL
     */
    private boolean wantToCancel(int x, int y) {
        // With height 100, y below -50 or above 150 cancels, as does x outside 0 to the width.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL
                || y > getHeight() + DISTANCE_Y_CANCEL;

    }

    /**
     * 更改录音按钮的状态：背景、文本颜色及Dialog提示
     */
    private void changeState(int state) {
        // Skips repeat calls, so moves within one state do not redraw or re-notify the dialog;
        // WANT_TO_CANCEL changes only the dialog, not the button.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.radio_btn_shape);
                    setTextColor(Color.WHITE);
                    break;
                case STATE_RECORDING:
                    setTextColor(Color.WHITE);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    setBackgroundResource(R.drawable.radio_btn_shape);
                    break;
                case STATE_WANT_TO_CANCEL:
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
