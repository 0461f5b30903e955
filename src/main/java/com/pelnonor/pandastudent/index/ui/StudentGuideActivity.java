/*
 * Shows a four-image onboarding pager in which the enter button is visible only on the last page;
 * both the skip text and the enter button open the login screen. The "isShowGuide" preference is
 * set to false on every pause and again before leaving for login. Clicks are throttled to one per
 * second.
 */
package com.pelnonor.pandastudent.index.ui;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandalibrary.base.glide.GlideImageLoader2;
import com.pelnonor.pandalibrary.common.adapter.ViewPagerAdapter;
import com.pelnonor.pandalibrary.common.utils.SpUtils;
import com.pelnonor.pandastudent.login.ui.LoginActivity;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.List;

public class StudentGuideActivity extends BaseActivity {

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.tv_guide_skip)
    TextView tvGuideSkip;
    @BindView(R.id.btn_guide_enter)
    TextView btnGuideEnter;
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    private long lastClickTime;
    /**
     * Drawable ids in page order; the length of this array decides which page shows the enter
     * button.
     */
    private int[] guidePages = new int[]{R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4};

    @Override
    protected BasePresenter createBasePresenter() {
        // Returns null because this screen uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        List<View> guidePageList = new ArrayList<>();
        // Each drawable gets its own ImageView, loaded through GlideImageLoader2 and stretched
        // with FIT_XY to fill the page.
        for (int guide : guidePages) {
            ImageView imageView = new ImageView(this);
            GlideImageLoader2.with(this).load(guide).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guidePageList.add(imageView);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(guidePageList);
        vpGuide.setAdapter(viewPagerAdapter);
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages, only position 3 shows the enter button; swiping back to
                // positions 0–2 hides it again.
                if (position == guidePages.length - 1) {
                    btnGuideEnter.setVisibility(View.VISIBLE);
                } else {
                    btnGuideEnter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the write happens on every pause, leaving the guide in any way, including
        // sending it to the background, stores false.
        SpUtils.put(this, "isShowGuide", false);
    }

    @OnClick({R.id.tv_guide_skip, R.id.btn_guide_enter})
    public void onViewClicked(View view) {
        long clickTime = System.currentTimeMillis();
        // Example: a click at 5000 ms is accepted and stored; one at 5600 ms is dropped (600 <=
        // 1000); one at 6100 ms passes. Only accepted clicks update lastClickTime.
        if (clickTime - lastClickTime > 1000) {
            switch (view.getId()) {
                case R.id.tv_guide_skip:
                    navigateToLogin();
                    break;
                case R.id.btn_guide_enter:
                    navigateToLogin();
                    break;
                default:
                    break;
            }
            lastClickTime = clickTime;
        }
    }

    private void navigateToLogin() {
        SpUtils.put(this, "isShowGuide", false);
        // Opens LoginActivity with ACTION_MAIN, then finishes, so pressing back from login does
        // not return to the guide.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(getApplication(), LoginActivity.class);
        startActivity(intent);
        finish();
        // Android applies overridePendingTransition only directly after startActivity or finish,
        // so this call must stay after them.
        overridePendingTransition(R.anim.stand, R.anim.splash);
    }
}
