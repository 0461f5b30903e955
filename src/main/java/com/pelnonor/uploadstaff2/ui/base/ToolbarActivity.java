package com.pelnonor.uploadstaff2.ui.base;

import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.event.upload.StaffUploadSuccessEvent;
import com.pelnonor.uploadstaff2.ui.main.StaffEditActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the staff-library screens. Their layouts carry the toolbar (iv_back, tv_toolbar_title,
 * tv_toolbar_right) and two state overlays over the content: tv_staff_empty for an empty result
 * and tv_staff_error for a failed load, whose tap loads again through loadData. Subclasses give
 * the layout, presenter and initial work through BaseActivity's getLayoutId, createPresenter and
 * initView, and the MVP view calls of StaffTuneView are answered here.
 */
public abstract class ToolbarActivity extends BaseActivity {

    @Nullable
    @BindView(R.id.tv_staff_empty)
    View emptyView;
    @Nullable
    @BindView(R.id.tv_staff_error)
    View errorView;

    /**
     * The toolbar title, or 0 when the screen sets the title itself.
     */
    protected abstract int getTitleRes();

    /**
     * The schedule the staff is uploaded to; by default the one the library screen works on.
     */
    protected int getScheduleId() {
        return StaffLibActivity.currentScheduleId;
    }

    /**
     * Loads the screen's data again after a failed load. Screens without a load keep this.
     */
    protected void loadData() {
    }

    /**
     * Options menu of the screen, 0 for none.
     */
    protected int getMenuRes() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Set here, before the subclass's initView, so a screen can still replace the title.
        TextView title = findViewById(R.id.tv_toolbar_title);
        if (title != null && getTitleRes() != 0) {
            title.setText(getTitleRes());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuRes() != 0) {
            getMenuInflater().inflate(getMenuRes(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Optional
    @OnClick(R.id.iv_back)
    void onToolbarBackClicked() {
        onBackPressed();
    }

    @Optional
    @OnClick(R.id.tv_staff_error)
    void onErrorViewClicked() {
        showContentView();
        loadData();
    }

    public void showContentView() {
        setStateViews(false, false);
    }

    public void showEmptyView() {
        hideLoadingDialog();
        setStateViews(true, false);
    }

    public void showErrorView() {
        hideLoadingDialog();
        setStateViews(false, true);
    }

    private void setStateViews(boolean empty, boolean error) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Hides the loading dialog and shows the message.
     */
    public void showErrorMessage(String message) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showErrorWithImg(message);
        }
    }

    /**
     * Shows the message with this string id; the presenters pass network_error when a request
     * fails.
     */
    public void showUploadProgress(int messageRes) {
        ToastUtils.showError(messageRes);
    }

    public void showToast(String message) {
        ToastUtils.showInfo(message);
    }

    public void showToast(int messageRes) {
        ToastUtils.showInfo(messageRes);
    }

    /**
     * The picked operns were added to the schedule: tells the library screen (the result the
     * classroom reads), then shows the schedule's staff in place of this screen.
     */
    public void showUploadSuccess() {
        hideLoadingDialog();
        ToastUtils.showSuccessWithImg(getString(R.string.staff_upload_success));
        EventBus.getDefault().post(new StaffUploadSuccessEvent(StaffUploadSuccessEvent.RESULT_LIBRARY));
        StaffEditActivity.start(this, getScheduleId());
        finish();
    }
}
