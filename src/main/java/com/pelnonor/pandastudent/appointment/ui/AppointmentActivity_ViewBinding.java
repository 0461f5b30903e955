/*
 * Connects AppointmentActivity's view fields and click methods to the inflated layout, after the
 * base binding has handled the parent's fields. The constructor finds each required view by id,
 * casts it to the field's type and assigns it. For the four clickable views it installs debouncing
 * listeners that call the matching activity method. unbind clears every field and listener and
 * then the base bindings, and throws if called a second time.
 */
package com.pelnonor.pandastudent.appointment.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.WebViewActivity_ViewBinding;

import master.flame.danmaku.ui.widget.DanmakuView;

public class AppointmentActivity_ViewBinding extends WebViewActivity_ViewBinding {
    /**
     * Non-null only between construction and unbind, so it also serves as the flag that detects a
     * second unbind.
     */
    private AppointmentActivity target2;

    /**
     * The four click views are kept so unbind can detach the listeners set on them.
     */
    private View playerClickView;

    private View pauseClickView;

    private View openClickView;

    private View skipClickView;

    public AppointmentActivity_ViewBinding(final AppointmentActivity target, View source) {
        // Base-class fields are bound before this class's own views.
        super(target, source);
        target2 = target;

        // Throws if the layout has no view with this id; the text names the field and method for
        // the error message.
        View view = Utils.findRequiredView(source, R.id.view_player, "field 'videoView' and method 'showVideoControl'");
        target.videoView = Utils.castView(view, R.id.view_player, "field 'videoView'", SurfaceView.class);
        playerClickView = view;
        // The debouncing listener drops rapid repeat taps, so one quick double tap on the video
        // toggles the overlay only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showVideoControl();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'togglePlayState'");
        target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        pauseClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togglePlayState();
            }
        });
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'seekBar'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'openFullScreen'");
        target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
        openClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFullScreen();
            }
        });
        target.danmuView = Utils.findRequiredViewAsType(source, R.id.view_danmu, "field 'danmuView'", DanmakuView.class);
        target.overlayLayout = Utils.findRequiredViewAsType(source, R.id.rl_overlay, "field 'overlayLayout'", RelativeLayout.class);
        target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation_title, "field 'ivNavigation'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'scrollView'", ObservableScrollView.class);
        target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_common_action_bar, "field 'actionBarLayout'", RelativeLayout.class);
        target.tvNavigText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigText'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'skipAppoint'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        skipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skipAppoint();
            }
        });
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        AppointmentActivity target = target2;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target2 = null;

        target.videoView = null;
        target.ivPause = null;
        target.tvProgress = null;
        target.seekBar = null;
        target.tvDuration = null;
        target.ivOpen = null;
        target.danmuView = null;
        target.overlayLayout = null;
        target.ivNavigation = null;
        target.scrollView = null;
        target.actionBarLayout = null;
        target.tvNavigText = null;
        target.progressBar = null;
        target.tvSkip = null;
        target.ivBack = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous click classes.
        playerClickView.setOnClickListener(null);
        playerClickView = null;
        pauseClickView.setOnClickListener(null);
        pauseClickView = null;
        openClickView.setOnClickListener(null);
        openClickView = null;
        skipClickView.setOnClickListener(null);
        skipClickView = null;

        // The base bindings are cleared last, mirroring the constructor, which bound them first.
        super.unbind();
    }
}
