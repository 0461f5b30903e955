/*
 * Shows one bundled image in a zoomable PhotoView under an action bar with a blank title and a
 * visible navigation text, and draws the content beneath a transparent status bar. The activity
 * has no presenter, so createPresenter returns null.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.student.R;

public class MusicViewActivity extends BaseActivity {

  @BindView(R.id.tv_navigation_text)
  TextView tvNavigationText;
  @BindView(R.id.photo_view_music)
  PhotoView photoViewMusic;
  @BindView(R.id.tv_navigation)
  TextView tvNavigation;
  @BindView(R.id.rl_common_action_bar)
  RelativeLayout rlCommonActionBar;

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_music_view;
  }

  @Override
  public void initView() {
    tvNavigationText.setText("");
    tvNavigation.setVisibility(View.VISIBLE);
    photoViewMusic.setImageResource(R.drawable.wwe);
    setStatusBarTransparent(this);
  }

  /**
   * On API 21 and above the layout extends under the status bar and the bar is painted
   * transparent; on 19 and 20 the translucent-status flag is added instead; below 19 nothing
   * changes.
   */
  private void setStatusBarTransparent(Activity activity) {
    if (Build.VERSION.SDK_INT >= 19) {
      if (Build.VERSION.SDK_INT >= 21) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // This flag is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
      } else {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing keeps the window flags that are already set.
        attributes.flags |= flagTranslucentStatus;
        window.setAttributes(attributes);
      }
    }
  }
}
