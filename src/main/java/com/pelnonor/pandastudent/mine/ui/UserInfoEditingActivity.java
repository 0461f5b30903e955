/*
 * Lets the user change the nickname and avatar of the UserInfo passed in the "extra_use_info"
 * extra. A ViewSwitcher holds two pages: child 0 shows the current info and child 1 the nickname
 * editor, which a finish request closes before the screen itself can finish. Both edits go through
 * EditingInfoPresenter.saveUserInfo, and pendingAction records which edit was sent (1 avatar, 2
 * nickname) so showSaveSuccess knows what to update. Avatars come from PictureSelector and return
 * through onActivityResult. finish keeps the screen open behind a confirm dialog while the editor
 * holds a changed nickname.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.common.widget.KeyboardLayout;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.mine.contract.EditInfoContract;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.presenter.EditingInfoPresenter;
import com.pelnonor.uploadstaff2.widget.ClearEditText;

import java.util.List;

public class UserInfoEditingActivity extends BaseActivity implements EditInfoContract.View2 {

    @BindView(R.id.tv_nike_name)
    TextView tvName;
    @BindView(R.id.et_nick_name)
    ClearEditText etName;
    @BindView(R.id.iv_user_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.vs_editing_info)
    ViewSwitcher vsEditingInfo;
    @BindView(R.id.tv_navigation_text)
    TextView tvTitle;
    @BindView(R.id.tv_upload_confirm)
    TextView tvConfirm;
    private EditingInfoPresenter presenter;

    /**
     * Set only from the intent extra in initView; when the extra is missing it stays null,
     * nickname saves are skipped and hasUnsavedChanges reports no change.
     */
    private UserInfoModel.UserInfo userInfo;
    /**
     * Kept so showExitDialog can tell whether its dialog is already showing.
     */
    private PandaDialog exitDialog;
    /**
     * Becomes true the first time the keyboard shows and is never reset, so every later hide
     * restores the confirm button.
     */
    private boolean keyboardShown;
    /**
     * Avatar path sent with the last avatar save; showSaveSuccess loads it into the avatar view
     * once that save succeeds.
     */
    private String pendingAvatarPath;
    /**
     * Holds 0 until the first save, then 1 for an avatar save or 2 for a nickname save, set right
     * after the request is issued.
     */
    private int pendingAction;

    @Override
    protected BasePresenter createPresenter() {
        return getEditingInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_editing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.tag("UserInfoEditingActivity").debug("onActivityResult");
        // Only a successful picker result is handled; a cancel or another request code leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() == 0) {
                Logger.tag("UserInfoEditingActivity").debug("ignore!uploadLocalTune with null/zero objects!");
                return;
            }
            // Only the first selection is used, since the picker runs in single mode; a cropped
            // image uses its crop path, otherwise the original path, and the current name is sent
            // unchanged with it.
            boolean cutPath = selectList.get(0).isCut();
            if (cutPath) {
                pendingAvatarPath = selectList.get(0).getCutPath();
                showLoadingDialog();
                getEditingInfoPresenter().saveUserInfo(this, userInfo.getName(), pendingAvatarPath);
                pendingAction = 1;
            } else {
                pendingAvatarPath = selectList.get(0).getPath();
                showLoadingDialog();
                getEditingInfoPresenter().saveUserInfo(this, userInfo.getName(), pendingAvatarPath);
                pendingAction = 1;
            }
        }
    }

    @Override
    public void finish() {
        // Child 1 is the nickname editor, so finishing while it shows returns to the info page
        // instead of closing the screen.
        if (vsEditingInfo != null && vsEditingInfo.getDisplayedChild() == 1) {
            vsEditingInfo.showPrevious();
        } else {
            // When hasUnsavedChanges returns true it has already shown the exit dialog, and the
            // screen stays open until the user answers.
            if (!hasUnsavedChanges()) {
                super.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // PictureSelector's cache directory is deleted only when the screen is destroyed, not
        // after each save.
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        initStatusBar();
        if (getIntent().getSerializableExtra("extra_use_info") != null) {
            userInfo = (UserInfoModel.UserInfo) getIntent().getSerializableExtra("extra_use_info");
            if (userInfo != null) {
                tvName.setText(userInfo.getName());
                // The current name doubles as the editor hint, so an empty editor still shows it.
                etName.setHint(userInfo.getName());
                if (!TextUtils.isEmpty(userInfo.getThumb())) {
                    ImageLoader.with(this).load(userInfo.getThumb())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .placeholder(R.drawable.concent_image_logo))
                            .into(ivAvatar);
                }
            }
        }
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 昵称最多 20 个字符，超出部分截掉
                if (!TextUtils.isEmpty(s) && s.length() > 20) {
                    // Deleting here triggers the watcher again, but the text is then exactly 20
                    // long and the check fails, so it does not loop; for example, 23 chars loses
                    // indices 20 to 22. Length counts UTF-16 units.
                    s.delete(20, s.length());
                    ToastUtils.showInfo(R.string.mine_modify_nick_name_hint);
                }
            }
        });
        tvTitle.setText(R.string.mine_modify_info_title);
        setupKeyboardListener();
    }

    protected EditingInfoPresenter getEditingInfoPresenter() {
        // Created on first use and then reused, so createPresenter and the save calls share one
        // presenter.
        if (presenter == null) {
            presenter = new EditingInfoPresenter<>();
        }
        return presenter;
    }

    @Override
    public void showSaveSuccess() {
        hideLoadingDialog();
        // The loading dialog closes first; a save that completes after the screen began finishing
        // updates nothing else.
        if (isFinishing()) {
            return;
        }
        // Result code 101 tells the opener the profile changed, and it is set for both avatar and
        // nickname saves.
        setResult(101);
        if (pendingAction == 1) {
            if (!TextUtils.isEmpty(pendingAvatarPath)) {
                ImageLoader.with(this).load(pendingAvatarPath)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                .placeholder(R.drawable.concent_image_logo)
                                .error(R.drawable.concent_image_logo))
                        .into(ivAvatar);
            }
        } else if (pendingAction == 2) {
            if (vsEditingInfo != null) {
                // Returns from the editor page to the info page before the new name is shown.
                vsEditingInfo.showPrevious();
            }
            // The trimmed editor text becomes the new name in userInfo, the label, the hint and
            // the "name" preference, so later unchanged-name checks compare against it.
            if (!TextUtils.isEmpty(etName.getText())) {
                String name = etName.getText().toString().trim();
                userInfo.setName(name);
                tvName.setText(name);
                etName.setHint(name);
                UserDataPrefs.put(this, "name", name);
            }
            ToastUtils.showSuccessWithImg(R.string.mine_modify_success);
        }
    }

    @Override
    public void showMessage(String message) {
        // The message argument is ignored, and a fixed error string is shown instead.
        ToastUtils.showError(R.string.mine_modify_error);
    }

    @OnClick({R.id.ll_avatar_layout, R.id.ll_nick_name, R.id.tv_upload_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar_layout:
                CourseEventTracker.track(R.string.event_key_pa_edit_changeprofile_click);
                openAvatarPicker();
                break;
            case R.id.ll_nick_name:
                CourseEventTracker.track(R.string.event_key_pa_edit_changenickname_click);
                vsEditingInfo.showNext();
                break;
            case R.id.tv_upload_confirm:
                // Checks run in order: a name that is empty after trimming gives a hint toast,
                // while a missing userInfo or a name equal to the current one returns silently
                // with no request.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showInfo(R.string.mine_modify_name_hint);
                    return;
                }
                if (userInfo == null) {
                    return;
                }
                if (name.equals(userInfo.getName())) {
                    return;
                }
                showLoadingDialog();
                // An empty avatar path is sent with a nickname-only save.
                getEditingInfoPresenter().saveUserInfo(this, name, "");
                pendingAction = 2;
                break;
            default:
                break;
        }
    }

    private void setupKeyboardListener() {
        KeyboardLayout keyboardLayout = findViewById(R.id.main_ll);
        // The KeyboardLayout at main_ll reports the keyboard's visibility and its pixel overlap.
        keyboardLayout.setKeyboardListener(this::onKeyboardVisibilityChanged);
    }

    private void onKeyboardVisibilityChanged(boolean visible, int overlapPx) {
        if (visible) {
            keyboardShown = true;
            // The button moves up by the overlap; for example, an overlap of 600 px gives a
            // translationY of -600.
            moveConfirmButton(-overlapPx);
        } else if (keyboardShown) {
            moveConfirmButton(0);
        }
    }

    private void moveConfirmButton(int translationY) {
        // The translation is applied 100 ms later through tvConfirm's message queue, not inside
        // the keyboard callback.
        tvConfirm.postDelayed(() -> setConfirmTranslation(translationY), 100L);
    }

    private void setConfirmTranslation(int translationY) {
        tvConfirm.setTranslationY(translationY);
    }

    private void openAvatarPicker() {
        // Without storage write permission the picker is not opened; on this tap the permission is
        // only requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, storagePermissionRequestCode);
        } else {
            // Picks a single image from the gallery or camera, cropped at a fixed 1:1 ratio with a
            // circular dimmed layer; the result returns to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(false)
                    .enableCrop(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(true)
                    .withAspectRatio(1, 1)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    private boolean hasUnsavedChanges() {
        // Without a known current name there is nothing to compare against, so leaving is allowed.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getName())) {
            return false;
        }
        String currentName = etName.getText().toString().trim();
        // An empty editor, or a name equal to the current one, counts as no change; for example, "
        // abc " against "abc" trims to equal and the screen exits directly.
        if (TextUtils.isEmpty(currentName) || userInfo.getName().equals(currentName)) {
            return false;
        }
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        // Repeated finish requests reuse the dialog already showing rather than stacking another.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new PandaDialog(this)
                .setDialogTitle(R.string.mine_editing_exit_dialog_title)
                .setDialogMessage(R.string.mine_editing_exit_dialog_content)
                .setDialogPositiveButton(R.string.mine_editing_exit_dialog_confirm, this::onExitConfirm)
                .setDialogNegativeButton(R.string.mine_editing_exit_dialog_cancel, UserInfoEditingActivity::onExitCancel);
        exitDialog.show();
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // super.finish skips this class's finish override, which would otherwise run the unsaved
        // check again and reopen the dialog.
        super.finish();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onExitCancel(DialogInterface dialog, int which) {
        // Cancel only closes the dialog, leaving the editor and its text as they were.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
