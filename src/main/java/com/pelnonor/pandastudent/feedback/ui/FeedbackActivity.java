/*
 * Feedback screen where the student picks a label, writes text and attaches up to nine photos,
 * then sends them through FeedbackPresenter, which calls back into this class's view methods.
 * Photos come from a gallery picker set to compress, and their compressed paths are what gets
 * submitted. The horizontal photo list keeps an add button as its footer, hidden once nine photos
 * are chosen. The stored phone number is shown in tvTelNumber, and the picker's cache files are
 * deleted when the screen is destroyed.
 */
package com.pelnonor.pandastudent.feedback.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.feedback.contract.FeedbackContract;
import com.pelnonor.pandastudent.feedback.presenter.FeedbackPresenter;
import com.pelnonor.pandastudent.feedback.ui.adapter.ImgAdapter;
import com.pelnonor.pandastudent.feedback.ui.widget.FeedbackLabels;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements FeedbackContract.FeedbackView {

  @BindView(R.id.tv_navigation_text)
  TextView tvNavigation;
  @BindView(R.id.tv_right)
  TextView tvSend;
  @BindView(R.id.fbs_feedback)
  FeedbackLabels feedbackLabels;
  @BindView(R.id.et_content)
  EditText etContent;
  @BindView(R.id.recyclerview_img)
  RecyclerView recyclerViewPicList;
  @BindView(R.id.tv_tel_number)
  TextView tvTelNumber;

  /**
   * Footer of the photo list that holds the add button; its visibility follows the selection
   * count.
   */
  private View footerView;

  /**
   * Created with the activity and handed to the base class from createPresenter.
   */
  private FeedbackPresenter presenter = new FeedbackPresenter<FeedbackContract.FeedbackView>();

  private ImgAdapter imgAdapter;
  /**
   * Current photo selection. It is passed to the picker as a preselection and replaced wholesale
   * by each picker result.
   */
  private List<LocalMedia> selectedMedia = new ArrayList<>();

  public static void start() {
    ARouter.getInstance().build("/feedback/activity").navigation();
  }

  @Override
  public void initView() {
    initStatusBar();
    tvNavigation.setText(R.string.feedback_text);
    tvSend.setVisibility(View.VISIBLE);
    tvSend.setText(R.string.feedback_send);
    tvSend.setTextColor(getResources().getColor(R.color.feedback_send));

    etContent.setSingleLine(false);
    etContent.setHorizontallyScrolling(false);

    Object student_tel = UserDataPrefs.get(this, "ucs_tel", "");
    tvTelNumber.setText((String)student_tel);

    setupRecyclerView();

    CourseEventTracker.track(R.string.event_key_pa_mine_feedback_view);
  }

  @Override
  protected void onDestroy() {
    // Runs before super.onDestroy so the picker's cached files are removed once the screen goes
    // away.
    PictureFileUtils.deleteCacheDirFile(this);
    super.onDestroy();
  }

  @Override
  public void showLoading() {
    showLoadingDialog();
  }

  @Override
  public void hideLoading() {
    hideLoadingDialog();
  }

  @Override
  public void showSendSuccess() {
    hideLoading();
    ToastUtils.showSuccess(getString(R.string.feedback_toast_send_success));
    finish();//返回上一个页面
  }

  @Override
  public void showSendFailure() {
    hideLoading();
    ToastUtils.showError(getString(R.string.feedback_toast_send_failed));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected BasePresenter createPresenter() {
    return presenter;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a confirmed picker result is handled; a cancel or any other request code leaves the
    // selection unchanged.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case PictureConfig.CHOOSE_REQUEST:

          // The picker started with the old selection, so its result is the complete new selection
          // rather than an addition.
          selectedMedia = PictureSelector.obtainMultipleResult(data);

          // A null or empty result becomes an empty selection, so the adapter and add button still
          // update.
          if (selectedMedia == null || selectedMedia.size() == 0) {
            Logger.t(tag).d("ignore!uploadLocalTune with null/zero objects!");
            selectedMedia = new ArrayList<>();
          }

          imgAdapter.setNewData(selectedMedia);
          updateAddButtonVisibility();

          break;
      }
    }
  }

  @OnClick(R.id.tv_right)
  void onClickSend() {
    int selectedLabel = feedbackLabels.getSelectedLabel();
    String content = etContent.getText().toString();

    // -1 means no label is chosen. The label is checked first, so only one prompt shows at a time,
    // and text made only of spaces passes the empty check.
    if (selectedLabel == -1) {
      ToastUtils.showInfo(R.string.feedback_toast_please_select_label);
      return;
    } else if (content.isEmpty()) {
      ToastUtils.showInfo(R.string.feedback_toast_please_input_content);
      return;
    }

    List<String> selectedPhotoList = new ArrayList<>();

    for (LocalMedia localMedia : selectedMedia) {
      // The compressed path is used because the picker runs with compression on; the presenter
      // skips any path whose file no longer exists.
      selectedPhotoList.add(localMedia.getCompressPath());
    }

    // The raw label index goes to the presenter, which adds one before sending.
    presenter.submit(selectedLabel, content, selectedPhotoList);
    // Tracked when the send starts, whatever its outcome.
    Tracker.track(R.string.event_key_pa_feedback_send_click);
  }

  private void onAddImage() {
    openImagePicker();
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    recyclerViewPicList.setLayoutManager(layoutManager);

    footerView = View.inflate(this, R.layout.item_feedback_image_add, null);
    footerView.findViewById(R.id.btn_add_img).setOnClickListener(this::onAddImageClick);

    imgAdapter = new ImgAdapter(null);
    imgAdapter.setOnItemChildClickListener(this::onImageChildClick);
    imgAdapter.addFooterView(footerView, 0, LinearLayout.HORIZONTAL);
    recyclerViewPicList.setAdapter(imgAdapter);

  }

  private void onAddImageClick(View v) {
    onAddImage();//点击添加图片
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Only taps on the delete icon act. The item at that position is dropped from the selection, and
   * the footer shows again if the count falls below nine.
   */
  private void onImageChildClick(BaseQuickAdapter adapter, View view, int position) {
    if (view.getId() == R.id.iv_delete) {
      selectedMedia.remove(position);
      imgAdapter.notifyItemRemoved(position);
      updateAddButtonVisibility();
    }
  }

  private void updateAddButtonVisibility() {
    // Nine matches the picker's maxSelectNum, so the add button disappears exactly when no more
    // photos can be chosen.
    footerView.setVisibility(selectedMedia.size() >= 9 ? View.GONE : View.VISIBLE);
  }

  private void openImagePicker() {
    // Without storage permission this only requests it and returns, so the user must tap add again
    // after granting.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, storagePermissions,
          storagePermissionRequestCode);
      return;
    }

    // Allows up to nine images with a camera entry, preloads the current selection and compresses
    // results, which onActivityResult reads under CHOOSE_REQUEST.
    PictureSelector.create(FeedbackActivity.this)
        .openGallery(PictureMimeType.ofImage())
        .imageSpanCount(3)
        .selectionMode(2)
        .selectionMedia(selectedMedia)
        .maxSelectNum(9)
        .isCamera(true)
        .isZoomAnim(false)
        .showCropFrame(false)
        .showCropGrid(false)
        .compress(true)
        .rotateEnabled(false)
        .forResult(PictureConfig.CHOOSE_REQUEST);
  }

}
