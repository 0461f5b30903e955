/*
 * Screen for reporting an error on a score image. start() passes the image URL and tune id as
 * intent extras; initView reads them and loads the image into a StaffReportImageView, on which the
 * user can draw. The upload button captures that view as an image and hands it, with the tune id,
 * to the presenter. The presenter answers through onReportSuccess, which shows a toast and closes
 * the screen. Exceptions thrown while capturing or calling reportStaff are logged and shown as an
 * error toast.
 */
package com.pelnonor.uploadstaff2.ui.staffreport;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.mvp.staffreport.StaffReportContract;
import com.pelnonor.uploadstaff2.mvp.staffreport.StaffReportPresenter;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;
import com.pelnonor.uploadstaff2.widget.StaffReportImageView;

public class StaffReportActivity extends ToolbarActivity implements StaffReportContract.ReportView {
    @BindView(R.id.tv_toolbar_right)
    TextView tvCorrect;
    @BindView(R.id.iv_staff)
    StaffReportImageView ivStaff;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Filled from the "staff_url" extra in initView and used only to load the image.
     */
    private String staffUrl;

    /**
     * Taken from the "tune_id" extra, and 0 when that extra is absent. It is sent with the
     * captured image when reporting.
     */
    private int tuneId;
    /**
     * This one instance is used by both getPresenter and createPresenter, so the base class and
     * the click handler talk to the same presenter.
     */
    private StaffReportPresenter presenter = new StaffReportPresenter<>();

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * The extra keys must match the ones initView reads. If either side changes alone, the screen
     * opens with a null URL or a tune id of 0.
     */
    public static void start(Context context, String staffUrl, int tuneId) {
        Intent intent = new Intent(context, StaffReportActivity.class);
        intent.putExtra("tune_id", tuneId);
        intent.putExtra("staff_url", staffUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.staff_report_title;
    }

    @Override
    protected int getMenuRes() {
        // Returns 0, so this screen supplies no menu resource.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_report;
    }

    protected StaffReportPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        // The back icon is hidden, and the right-hand toolbar text is relabelled as cancel to
        // close the screen.
        ivBack.setVisibility(View.GONE);
        tvCorrect.setText(R.string.staff_edit_cancel);
        if (getIntent() != null) {
            staffUrl = getIntent().getStringExtra("staff_url");
            tuneId = getIntent().getIntExtra("tune_id", 0);
            // The load has separate placeholder and error drawables, so a failed URL shows a
            // different image from one that is still loading.
            ImageLoader.with(this)
                    .load(staffUrl)
                    .error(R.drawable.image_placehoder_user_center)
                    .placeholder(R.drawable.image_placehoder_tutor_melody)
                    .into(ivStaff);
        }
    }

    @OnClick(R.id.tv_toolbar_right)
    public void cancelReportStaff() {
        finish();
    }

    @OnClick(R.id.btn_upload_error_action)
    public void uploadOpernError() {
        try {
            // ivStaff is captured after the user has drawn on it, and its onDraw paints those red
            // strokes over the image. Any exception thrown here, by the capture or by the
            // reportStaff call, ends in the catch below.
            presenter.reportStaff(tuneId, CoverUrlHelper.captureView(ivStaff));
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.t("StaffReportActivity")
                    .d("selectedStaff->%s", ex.getMessage());
            showToast(R.string.staff_report_error);
        }
    }

    /**
     * Left empty, so no progress indicator is shown while the presenter works.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onReportSuccess() {
        // Shows the success toast before finish(), while the activity is still in place.
        ToastUtils.showSuccess(R.string.staff_report_success);
        finish();
    }
}
