/*
 * "Mine" tab that shows the student's profile, practice totals and a row of banners. It also
 * routes each menu entry to its screen. User info and banners arrive through LiveData from
 * UserInfoViewModel and BannerViewModel, observed with the view lifecycle. The edit screen is
 * opened for result, and returning with the expected code asks the ViewModel for user info again.
 * Binding the avatar also posts its URL on the default EventBus.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wakehao.bar.dot.Utils;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.banner.BannerRouter;
import com.pelnonor.pandalibrary.banner.adapter.BannerViewHolder;
import com.pelnonor.pandalibrary.banner.model.BannerItem;
import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.banner.viewmodel.BannerViewModel;
import com.pelnonor.pandalibrary.base.LayoutFragment;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.viewmodel.UserInfoViewModel;
import com.pelnonor.pandastudent.share.ActionUtils;
import com.pelnonor.pandastudent.timetable.holder.StringHolder;
import com.zhouwei.mzbanner.MZBannerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends LayoutFragment {

    @BindView(R.id.iv_student_avatar)
    ImageView ivStudentAvatar;

    @BindView(R.id.tv_student_name)
    TextView tvStudentName;

    @BindView(R.id.tv_total_practice)
    TextView tvTotalPractice;

    @BindView(R.id.tv_total_hour)
    TextView tvTotalHour;

    @BindView(R.id.tv_total_remain)
    TextView tvTotalRemain;

    @BindView(R.id.ll_banner_container)
    ViewGroup llBannerContainer;

    /**
     * Set only by bindUserInfo and null until the first successful response; while null, the edit
     * clicks only record the click.
     */
    private UserInfoModel.UserInfo userInfo;
    private UserInfoViewModel userViewModel;
    private BannerViewModel bannerViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //只需要调接口拿数据，user info也在这拿
        userViewModel = viewModelProvider.get(UserInfoViewModel.class);
        bannerViewModel = viewModelProvider.get(BannerViewModel.class);
        // Both observers use getViewLifecycleOwner, so they stop delivering when the fragment's
        // view is destroyed.
        observeUserInfo();
        observeBanners();
    }

    private void observeUserInfo() {
        userViewModel.getUserInfo().observe(getViewLifecycleOwner(), this::handleUserInfo);
    }

    private void handleUserInfo(ResponseModel model) {
        // Failed responses are ignored and the fields keep their earlier values.
        if (model.isSuccess()) {
            updateUserInfo((UserInfoModel) model.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 matches the edit launch below, and result 101 triggers the reload. The
        // returned LiveData is not used; the observer from observeUserInfo receives whatever it
        // emits.
        if (requestCode == 100 && resultCode == 101) {
            userViewModel.getUserInfo();
        }
    }

    @OnClick({R.id.iv_student_avatar,
            R.id.tv_user_info_modify,
            R.id.ll_order,
            R.id.ll_remaining_course,
            R.id.ll_order_plan_course,
            R.id.ll_follow_tea,
            R.id.ll_feedback,
            R.id.ll_about_us,
            R.id.ll_settings
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_student_avatar://学生头像
            case R.id.tv_user_info_modify://修改按钮
                // The two edit ids share this branch. Each early return records the click itself,
                // because it skips the trackViewOnClick at the end of the method.
                if (getActivity() == null || getActivity().isFinishing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (userInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                CourseEventTracker.track(R.string.event_key_pa_mine_edit_click);
                Intent intent = new Intent(getContext(), UserInfoEditingActivity.class);
                // Sends the current user info as the "extra_use_info" extra, so the edit screen
                // starts from the bound values.
                intent.putExtra("extra_use_info", userInfo);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_order://我的订单
                CourseEventTracker.track(R.string.event_key_pa_mine_package_click);
                MyCourseActivity.start(getContext());
                break;
            case R.id.ll_remaining_course:
                CourseEventTracker.track(R.string.event_key_pa_mine_mycourse_click);
                RemainingCourseActivity.start();
                break;
            case R.id.ll_order_plan_course:
                // This entry records no CourseEventTracker event, unlike the others.
                OrderPlanCourseActivity.start(getContext());
                break;
            case R.id.ll_follow_tea://关注的老师
                FollowTeacherActivity.start();
                CourseEventTracker.track(R.string.event_key_pa_mine_attention_click);
                break;
            case R.id.ll_feedback://问题反馈
                CourseEventTracker.track(R.string.event_key_pa_mine_service_click);
                ActionUtils.openCustomerService(getContext());
                break;
            case R.id.ll_about_us://关于我们
                CourseEventTracker.track(R.string.event_key_pa_mine_aboutus_click);
                AboutUsActivity.start();
                break;
            case R.id.ll_settings://系统设置
                CourseEventTracker.track(R.string.event_key_pa_mine_setting_click);
                SystemSettingsActivity.start();
                break;
        }
        // Each click that leaves the switch is reported exactly once to Sensors Data.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void observeBanners() {
        bannerViewModel.getSplashBanners().observe(getViewLifecycleOwner(), this::handleBanners);
    }

    private void handleBanners(ResponseModel model) {
        if (model.isSuccess()) {
            // Clearing the container first keeps a repeated emission from duplicating the banners.
            llBannerContainer.removeAllViews();
            List<BannerItem> bannerItemList = ((BannerResponse) model.getData()).getBanners();
            //循环添加banner
            for (int i = 0; i < bannerItemList.size(); i++) {
                final BannerItem bannerItem = bannerItemList.get(i);
                // Each banner gets its own single-item list and its own non-looping MZBannerView,
                // so the banners sit side by side in the container rather than as pages of one
                // pager.
                List<BannerItem> bannerList = new ArrayList<>();
                bannerList.add(bannerItem);
                MZBannerView mzBannerView = new MZBannerView(getActivity());
                mzBannerView.setCanLoop(false);
                // Two banners fit per row: a 1080px screen at density 3 gives (1080 - 162) / 2 =
                // 459px wide, and round(459 * 0.66) = 303px high.
                int width = (getContext().getResources().getDisplayMetrics().widthPixels - Utils.dip2px(getContext(), 54)) / 2;
                int height = (int) (Math.round(width * 0.66));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                mzBannerView.setLayoutParams(params);

                // Every banner after the first gets a 10dp left margin. The params are changed
                // after the first setLayoutParams, so they are applied again below.
                if (i != 0) {
                    params.leftMargin = Utils.dip2px(getContext(), 10);
                }
                mzBannerView.setLayoutParams(params);
                mzBannerView.getIndicatorContainer().setVisibility(View.GONE);
                // Analytics index counts from 1, so the first banner reports index 1.
                final int index = 1 + i;
                mzBannerView.setBannerPageClickListener((view, position) -> {
                    // The click ignores position and uses the captured single-item list, so
                    // bannerItem1 and bannerItem are the same item.
                    if (bannerList != null && bannerList.size() > 0) {
                        BannerItem bannerItem1 = bannerList.get(0);
                        Map<String, Object> properties = new HashMap<>();
                        properties.put(getString(R.string.event_properties_key_banner_name), bannerItem.getName());
                        properties.put(getString(R.string.event_properties_key_banner_index), index);
                        CourseEventTracker.track(getString(R.string.event_key_pa_my_banner_click), properties);
                        BannerRouter.handleBannerClick(getContext(), bannerItem1.getJumpType(), bannerItem1);
                    }
                });
                // The holder factory builds a BannerViewHolder for this view each time the pager
                // asks for one.
                mzBannerView.setPages(bannerList, () -> createBannerViewHolder(mzBannerView));
                llBannerContainer.addView(mzBannerView);
            }
        } else {
            llBannerContainer.setVisibility(View.GONE);
        }
    }

    private static BannerViewHolder createBannerViewHolder(MZBannerView view) {
        return new BannerViewHolder(view);
    }

    public void updateUserInfo(UserInfoModel userInfoResponse) {
        // A null response or a response with null data leaves the screen unchanged.
        if (userInfoResponse != null && userInfoResponse.getData() != null) {
            bindUserInfo(userInfoResponse.getData());
        }
    }

    private void bindUserInfo(UserInfoModel.UserInfo userInfo) {
        // Skips binding when the host activity is gone or finishing, and then userInfo is not
        // updated either.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.userInfo = userInfo;
        tvStudentName.setText(userInfo.getName());
        tvTotalPractice.setText(userInfo.getTotalTime());
        tvTotalHour.setText(userInfo.getExerciseTimesTotal());
        tvTotalRemain.setText(userInfo.getCourseCount());
        // The avatar loads only for a non-empty thumb URL, circle-cropped, with the same logo as
        // placeholder and error image. Only then is the URL posted on EventBus in a StringHolder.
        if (!TextUtils.isEmpty(userInfo.getThumb())) {
            ImageLoader.with(this).load(userInfo.getThumb()).apply((RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.concent_image_logo).error(R.drawable.concent_image_logo))).into(ivStudentAvatar);

            EventBus.getDefault().post(new StringHolder(userInfo.getThumb()));
        }
    }
}
