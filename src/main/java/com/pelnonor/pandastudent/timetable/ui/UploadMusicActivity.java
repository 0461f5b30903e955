/*
 * Hosts a two-page ViewPager for a lesson's music: page 0 is the music library tab and page 1 the
 * upload tab. Both pages get the same schedule id and camera flag from the launching intent.
 * initView builds the fragments before the adapter, so the pager has both pages when it is
 * attached. Tab-title taps and page swipes both keep the two underline views in step with the
 * current page, and destroying the activity logs an analytics event.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnonor.pandalibrary.base.AnalyticsManager;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandastudent.timetable.adapter.UploadMusicPagerAdapter;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.List;

public class UploadMusicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  @BindView(R.id.viewpager_upLoad_music)
  ViewPager viewpagerUpLoadMusic;
  @BindView(R.id.back_icon)
  ImageView backIcon;
  @BindView(R.id.actionbar_music_library)
  TextView actionbarMusicLibrary;
  @BindView(R.id.actionbar_upload)
  TextView actionbarUpload;
  @BindView(R.id.library_line)
  View libraryLine;
  @BindView(R.id.upload_line)
  View uploadLine;
  private int scheduleId;//课程id
  public boolean pageLoaded = false;
  private UploadMusicPagerAdapter pagerAdapter;
  /**
   * The list index is the page index used by onViewClicked and onPageSelected, so insertion order
   * matters.
   */
  private List<Fragment> fragments = new ArrayList<>();
  private boolean useCamera = true;//是否可以使用摄像头

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_upload_music;
  }

  @Override
  public void initView() {
    //获取传递的课程id
    scheduleId = getIntent().getIntExtra("schedule_id", 0);
    //是否可以打开相机标识
    useCamera = getIntent().getBooleanExtra("use_camera", true);
    // Missing extras give schedule id 0 and useCamera true, and those values go on to both
    // fragments.
    setupFragments(scheduleId, useCamera);
    // Page 0 is shown first, so its underline is turned on here; the page listener is added only
    // later in setupViewPager and gets no callback for this initial page.
    libraryLine.setVisibility(View.VISIBLE);
    //设置FragmentPager适配器
    setupViewPager();
  }

  /**
   * 初始化Fragment，以及相关数据的传递
   *
   * @param scheduleId 课程id
   * @param useCamera 是否可以打开相机标识
   */
  private void setupFragments(int scheduleId, boolean useCamera) {
    // One Bundle instance becomes the arguments of both fragments, so each receives the same
    // schedule_id and use_camera keys.
    Bundle bundle = new Bundle();
    bundle.putInt("schedule_id", scheduleId);
    bundle.putBoolean("use_camera", useCamera);
    MusicLibraryTabFragment musicLibraryTabFragment = new MusicLibraryTabFragment();
    musicLibraryTabFragment.setArguments(bundle);
    UploadMusicTabFragment uploadMusicTabFragment = new UploadMusicTabFragment();
    uploadMusicTabFragment.setArguments(bundle);
    fragments.add(musicLibraryTabFragment);//曲库
    fragments.add(uploadMusicTabFragment);//上传
  }

  /**
   * 设置FragmentPager适配器
   */
  private void setupViewPager() {
    pagerAdapter = new UploadMusicPagerAdapter(fragments, getSupportFragmentManager());
    viewpagerUpLoadMusic.setAdapter(pagerAdapter);
    viewpagerUpLoadMusic.setCurrentItem(0, true);
    viewpagerUpLoadMusic.addOnPageChangeListener(this);
  }

  @OnClick({
      R.id.actionbar_music_library, R.id.actionbar_upload, R.id.back_icon
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.actionbar_music_library://点击曲库按钮
        libraryLine.setVisibility(View.VISIBLE);
        uploadLine.setVisibility(View.INVISIBLE);
        // The underlines are switched here directly; when the page actually changes,
        // onPageSelected then applies the same state again.
        viewpagerUpLoadMusic.setCurrentItem(0, true);
        break;
      case R.id.actionbar_upload://点击上传按钮
        uploadLine.setVisibility(View.VISIBLE);
        libraryLine.setVisibility(View.INVISIBLE);
        viewpagerUpLoadMusic.setCurrentItem(1, true);
        break;
      case R.id.back_icon://点击返回按钮
        finish();
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the underlines right after a swipe, where no tab click happened; positions other than
    // 0 and 1 are ignored.
    switch (position) {
      case 0:
        libraryLine.setVisibility(View.VISIBLE);
        uploadLine.setVisibility(View.INVISIBLE);
        break;

      case 1:
        uploadLine.setVisibility(View.VISIBLE);
        libraryLine.setVisibility(View.INVISIBLE);
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The event is sent after super.onDestroy, on each destruction of this activity, including the
    // one that follows a back tap calling finish.
    AnalyticsManager.getInstance().onEvent(this, getString(R.string.data_analysis_timetable_music_book_back));
  }
}
