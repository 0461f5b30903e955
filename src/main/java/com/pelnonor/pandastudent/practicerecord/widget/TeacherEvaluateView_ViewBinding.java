/*
 * Binds TeacherEvaluateView's fields to views found in a source view, and wires clicks on the
 * player area to its playAudio method. The constructor does all lookups at once. unbind clears the
 * fields and the listener so the binding no longer holds the views, and it may be called only
 * once.
 */
package com.pelnonor.pandastudent.practicerecord.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class TeacherEvaluateView_ViewBinding implements Unbinder {
    private TeacherEvaluateView target;

    private View viewRlPlayer;

    public TeacherEvaluateView_ViewBinding(final TeacherEvaluateView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is missing or the view has another
        // type, rather than leaving a null field.
        target.imageViewSinger = Utils.findRequiredViewAsType(source, R.id.imageView_singer, "field 'imageViewSinger'", ImageView.class);
        target.btnPlayAudio = Utils.findRequiredViewAsType(source, R.id.btn_play_audio, "field 'btnPlayAudio'", TextView.class);
        target.textViewAudioLength = Utils.findRequiredViewAsType(source, R.id.textView_audio_length, "field 'textViewAudioLength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_player, "field 'rlPlayer' and method 'playAudio'");
        target.rlPlayer = Utils.castView(view, R.id.rl_player, "field 'rlPlayer'", RelativeLayout.class);
        // Kept so unbind can remove the click listener from the same view.
        viewRlPlayer = view;
        // A debouncing listener drops clicks that follow too quickly after an earlier one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAudio();
            }
        });
        target.tvTextComment = Utils.findRequiredViewAsType(source, R.id.tv_text_comment, "field 'tvTextComment'", TextView.class);
    }

    @Override
    public void unbind() {
        TeacherEvaluateView target = this.target;
        // A second unbind throws here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.imageViewSinger = null;
        target.btnPlayAudio = null;
        target.textViewAudioLength = null;
        target.rlPlayer = null;
        target.tvTextComment = null;

        viewRlPlayer.setOnClickListener(null);
        viewRlPlayer = null;
    }
}
