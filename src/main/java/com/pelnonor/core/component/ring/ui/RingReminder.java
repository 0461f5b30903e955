/*
 * Shows a transparent dialog with a shaking hand icon and plays a ring sound from assets. doRing
 * shows the dialog and starts the endlessly repeating shake only when the dialog is not already
 * showing, and it schedules dismissal 3000 ms later. The sound is attempted on every call, and
 * release frees the MediaPlayer. doRing creates a Handler, so it must run on a thread that has a
 * Looper.
 */
package com.pelnonor.core.component.ring.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelnonor.core.R;

import java.io.IOException;

public class RingReminder {

    private Context context;
    private MediaPlayer mediaPlayer;

    private Dialog dialog;
    private ObjectAnimator animator;

    public RingReminder(Activity context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.zan_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_classroom_remind_view, null);
        ImageView handIcon = view.findViewById(R.id.iv_hand);

        animator = createShakeAnimator(handIcon);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        dialog.setContentView(view);
    }

    public void doRing() {
        // A second ring while the dialog is visible does not reschedule dismissal, so the dialog
        // closes 3000 ms after the first ring; the sound is still handled below.
        if (!dialog.isShowing()) {
            dialog.show();
            animator.start();
            // The Handler is bound to the calling thread's Looper.
            new Handler().postDelayed(() -> dismissDialog(), 3000);
        }
        playRingtone();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void playRingtone() {
        // The first call builds the player, which starts once asynchronous preparation finishes.
        // Later calls restart it only when it is not playing, so overlapping rings don't stack.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Plays on the voice-call stream, so its loudness follows the call volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            AssetManager assetManager = context.getAssets();
            try {
                AssetFileDescriptor afd = assetManager.openFd("ring.aac");
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    /**
     * Builds a 1000 ms animation whose two tracks share eleven time fractions. scaleY rises from
     * 1.0 to 1.1 at the midpoint and falls back, while rotation flips between +20 and -20 degrees
     * at each tenth. For example, at fraction 0.5 scaleY is 1.1 and rotation is -20.
     */
    private ObjectAnimator createShakeAnimator(View view) {
        Keyframe kf1 = Keyframe.ofFloat(0, 1f);
        Keyframe kf2 = Keyframe.ofFloat(.1f, 1.02f);
        Keyframe kf3 = Keyframe.ofFloat(.2f, 1.04f);
        Keyframe kf4 = Keyframe.ofFloat(.3f, 1.06f);
        Keyframe kf5 = Keyframe.ofFloat(.4f, 1.08f);
        Keyframe kf6 = Keyframe.ofFloat(.5f, 1.1f);
        Keyframe kf7 = Keyframe.ofFloat(.6f, 1.08f);
        Keyframe kf8 = Keyframe.ofFloat(.7f, 1.06f);
        Keyframe kf9 = Keyframe.ofFloat(.8f, 1.04f);
        Keyframe kf10 = Keyframe.ofFloat(.9f, 1.02f);
        Keyframe kf11 = Keyframe.ofFloat(1f, 1.0f);
        PropertyValuesHolder pvhScale = PropertyValuesHolder
                .ofKeyframe(View.SCALE_Y, kf1, kf2, kf3, kf4, kf5,
                        kf6, kf7, kf8, kf9, kf10, kf11);


        Keyframe keyframe1 = Keyframe.ofFloat(0f, 20f);
        Keyframe keyframe2 = Keyframe.ofFloat(.1f, -20f);
        Keyframe keyframe3 = Keyframe.ofFloat(.2f, 20f);
        Keyframe keyframe4 = Keyframe.ofFloat(.3f, -20f);
        Keyframe keyframe5 = Keyframe.ofFloat(.4f, 20f);
        Keyframe keyframe6 = Keyframe.ofFloat(.5f, -20f);
        Keyframe keyframe7 = Keyframe.ofFloat(.6f, 20f);
        Keyframe keyframe8 = Keyframe.ofFloat(.7f, -20f);
        Keyframe keyframe9 = Keyframe.ofFloat(.8f, 20f);
        Keyframe keyframe10 = Keyframe.ofFloat(.9f, -20f);
        Keyframe keyframe11 = Keyframe.ofFloat(1f, 20f);
        PropertyValuesHolder pvhRotator = PropertyValuesHolder.ofKeyframe(View.ROTATION, keyframe1, keyframe2, keyframe3, keyframe4, keyframe5,
                keyframe6, keyframe7, keyframe8, keyframe9, keyframe10, keyframe11);

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScale, pvhRotator).setDuration(1000);
    }
}
