/*
 * Wires FullScreenVideoActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, casts it into the matching activity field, and attaches debouncing click
 * listeners. The four clickable views are kept in view2 to view5 so that unbind can remove their
 * listeners. unbind nulls every field and the target, so a second call throws
 * IllegalStateException.
 */
package com.pelnonor.pandalibrary2.ui.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class FullScreenVideoActivity_ViewBinding implements Unbinder {

    private FullScreenVideoActivity target;

    private View view2;
    private View view3;
    private View view4;
    private View view5;

    public FullScreenVideoActivity_ViewBinding(FullScreenVideoActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.view_player, "field 'videoView' and method 'showVideoControll'");
        target.videoView = Utils.castView(view, R.id.view_player, "field 'videoView'", SurfaceView.class);
        this.view2 = view;
        // DebouncingOnClickListener passes the click to doClick, which calls the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.showVideoControll();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'togglePlayState'");
        target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.togglePlayState();
            }
        });
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'seekBar'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'openFullScreen'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.openFullScreen();
            }
        });
        target.overlayLayout = Utils.findRequiredViewAsType(source, R.id.rl_overlay, "field 'overlayLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // This view has no field in the activity and is bound only for its click, which like
        // iv_close calls openFullScreen.
        this.view5 = Utils.findRequiredView(source, R.id.iv_close_video, "method 'openFullScreen'");
        this.view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.openFullScreen();
            }
        });
    }

    @Override
    public void unbind() {
        FullScreenVideoActivity target = this.target;
        // A null target means unbind already ran once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.videoView = null;
            target.ivPause = null;
            target.tvProgress = null;
            target.seekBar = null;
            target.tvDuration = null;
            target.ivClose = null;
            target.overlayLayout = null;
            target.progressBar = null;
            // Each saved view has its listener removed so it no longer refers to the activity.
            this.view2.setOnClickListener((View.OnClickListener) null);
            this.view2 = null;
            this.view3.setOnClickListener((View.OnClickListener) null);
            this.view3 = null;
            this.view4.setOnClickListener((View.OnClickListener) null);
            this.view4 = null;
            this.view5.setOnClickListener((View.OnClickListener) null);
            this.view5 = null;
        }
    }
}
