/*
 * Card view that shows a teacher's evaluation: an audio length label, a text comment, and a
 * speaker icon that switches between a static image and a frame animation. The constructors
 * inflate the layout into the card and bind its child views, so the fields can be used right after
 * construction. Taps on the player area go to whatever listener was set, and the host then calls
 * setPlaying() or showStaticIcon() to update the icon.
 */
package com.pelnonor.pandastudent.practicerecord.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

public class TeacherEvaluateView extends CardView {
    @BindView(R.id.imageView_singer)
    ImageView imageViewSinger;
    @BindView(R.id.btn_play_audio)
    TextView btnPlayAudio;
    @BindView(R.id.textView_audio_length)
    TextView textViewAudioLength;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.tv_text_comment)
    TextView tvTextComment;

    //定义回调接口
    public interface OnPlayerClickListener {
        /**
         * Called on each tap of the player area; the view itself starts no playback.
         */
        void playAudio();
    }

    private OnPlayerClickListener playerListener;

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.playerListener = listener;
    }

    public TeacherEvaluateView(Context context) {
        // Each constructor delegates down to the three-argument one, so initView runs once
        // whichever constructor is used.
        this(context, null);

    }

    public TeacherEvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherEvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setEvaluateData(PracticeContentModel.ScheduleModel model) {
        // Two apostrophes are appended to the time value, so 45 is shown as 45''.
        textViewAudioLength.setText(model.getRadioTime() + "''");
        tvTextComment.setText(model.getUserComment());
    }

    //显示喇叭的静态图标
    public void showStaticIcon() {
        imageViewSinger.setBackgroundResource(R.drawable.class_record_report_icon_play);
    }
    //播放动画的时候
    public void setPlaying() {
        // Each call loads the animation drawable as the background and then toggles it: if
        // getBackground reports it running it is stopped, otherwise it is started.
        imageViewSinger.setBackgroundResource(R.drawable.anim_yuyin_sign);
        AnimationDrawable animation = (AnimationDrawable) imageViewSinger.getBackground();
        if (animation.isRunning()) {
            animation.stop();
        } else {
            animation.start();
        }
    }

    @OnClick(R.id.rl_player)
    public void playAudio() {
        // With no listener set, a tap is ignored.
        if (this.playerListener != null) {
            this.playerListener.playAudio();
        }
    }

    private void initView(Context context) {
        View rootView = LayoutInflater
                .from(context)
                .inflate(R.layout.view_course_evaluate_teacher, this);
        // Binding must follow the inflate because the ids are looked up in the inflated layout;
        // inflate with this as root returns the card itself.
        ButterKnife.bind(this, rootView);
        imageViewSinger.setBackgroundResource(R.drawable.class_record_report_icon_play);

    }


}
