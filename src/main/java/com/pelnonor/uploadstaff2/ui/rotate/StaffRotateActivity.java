/*
 * Shows a row of staff page thumbnails and a matching page pager, lets the user rotate pages, and
 * sends the result through the presenter. The intent's "rotate_mode" picks one of two flows. In
 * "rotate_mode_upload", local file paths become RotateItemModels, extra remote tunes may be
 * fetched, and confirm uploads the schedule and then the selected staff ids. In
 * "rotate_mode_preview", UpdateModels come from the intent, and confirm uploads each changed
 * rotation one at a time, driven by onNextUpload callbacks. Both views and the per-page models are
 * indexed by the same position, and edit versus preview state is shown by changing view scale and
 * alpha.
 */
package com.pelnonor.uploadstaff2.ui.rotate;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.event.upload.StaffUploadSuccessEvent;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;
import com.pelnonor.uploadstaff2.mvp.rotate.StaffRotateContract;
import com.pelnonor.uploadstaff2.mvp.rotate.StaffRotatePresenter;
import com.pelnonor.uploadstaff2.ui.rotate.adapter.StaffPreviewAdapter;
import com.pelnonor.uploadstaff2.ui.rotate.adapter.StaffThumbAdapter;
import com.pelnonor.uploadstaff2.ui.rotate.model.RotateItemModel;
import com.pelnonor.uploadstaff2.ui.rotate.model.UpdateModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class StaffRotateActivity extends BaseActivity implements View.OnClickListener, StaffRotateContract.StaffRotateView {

    /**
     * Read from the intent with a default of 0, then passed to both uploadSchedule and
     * uploadStaffIds.
     */
    private int scheduleId;

    /**
     * initView calls equals on this value without a null check, so the intent must carry
     * "rotate_mode".
     */
    private String rotateMode;

    RecyclerView staffList;
    StaffThumbAdapter thumbAdapter;

    ViewPager previewPager;
    StaffPreviewAdapter previewAdapter;

    Button cancelButton;
    Button rotateButton;
    Button confirmButton;
    ImageView backImage;
    TextView editText;
    TextView pageIndexText;
    RelativeLayout rootLayout;

    /**
     * Page index shared by imagePaths, updateModels (preview mode) and rotateItems (upload mode);
     * kept in step by onPageSelected.
     */
    private int currentPosition = 0;

    private boolean inEditMode = false;    // false：预览模式 true：编辑模式
    /**
     * Recomputed by refreshConfirmButton from every UpdateModel's angle modulo 360, so turning one
     * page four times clears it again.
     */
    private boolean hasChanges = false;    // 已经旋转过至少一页

    StaffRotatePresenter presenter = new StaffRotatePresenter<>();

    /**
     * In upload mode this holds local paths first and then remote tune URLs, so any index below
     * rotateItems.size() is a local page.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    // 远程曲谱
    ArrayList<UpdateModel> updateModels = new ArrayList<>();

    // 本地曲谱
    ArrayList<RotateItemModel> rotateItems = new ArrayList<>();
    /**
     * Filled by onTunesLoaded; when it is non-empty, a successful schedule upload goes on to
     * uploadAll.
     */
    ArrayList<RotateItemModel> remoteItems = new ArrayList<>();

    // 已上传的从其他五线谱选入的五线谱
    List<String> operaStaffIds = new LinkedList<>();

    private boolean isLastStaff;

    /**
     * A null value means no rotation upload is running; it guards against a second confirm and is
     * reset on completion or error.
     */
    Stack<UpdateModel> pendingRotations = null;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is the single field instance, and getStaffRotatePresenter returns that
        // same object each time.
        return getStaffRotatePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_rotate;
    }

    @Override
    protected void initView() {

        // The extras are read before any view setup, because the mode decides how the page lists
        // are built.
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        currentPosition = getIntent().getIntExtra("current_position", 0);
        rotateMode = getIntent().getStringExtra("rotate_mode");
        isLastStaff = getIntent().getBooleanExtra("is_last_staff", false);

        rootLayout = findViewById(R.id.rl_rotate);

        pageIndexText = findViewById(R.id.tv_staff_index);
        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        editText = findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        rotateButton = findViewById(R.id.btn_rotate);
        rotateButton.setOnClickListener(this);

        previewPager = findViewById(R.id.vp_staff_preview);

        staffList = findViewById(R.id.rv_staff_list);

        // Each local path gets a null id and a starting angle of 0.
        if (rotateMode.equals("rotate_mode_upload")) {
            imagePaths = getIntent().getStringArrayListExtra("staff_list");

            for (String path : imagePaths) {
                RotateItemModel itemModel = new RotateItemModel();
                itemModel.setId(null);
                itemModel.setPath(path);
                itemModel.setAngle(0);
                rotateItems.add(itemModel);
            }

            loadOpernTunes();
        } else {
            loadUpdateList();
        }

        Log.i("images", "" + imagePaths.size());

        staffList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new StaffThumbAdapter(this);
        // Both adapters receive the same imagePaths list, so a thumbnail index and a pager index
        // refer to the same page.
        thumbAdapter.setData(imagePaths);
        // Moving the pager also fires onPageSelected, which updates currentPosition and the index
        // text.
        thumbAdapter.setOnThumbClickListener((v, position) -> {
            thumbAdapter.setSelectedPosition(position);
            previewPager.setCurrentItem(position);
        });
        staffList.setAdapter(thumbAdapter);

        previewAdapter = new StaffPreviewAdapter(this);
        previewAdapter.setData(imagePaths);
        // A limit of size minus one keeps every page alive, e.g. 5 images give a limit of 4;
        // getRotatedItems depends on this when it reads each page's view.
        previewPager.setOffscreenPageLimit(imagePaths.size() - 1);
        previewPager.setAdapter(previewAdapter);

        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                thumbAdapter.setSelectedPosition(position);
                staffList.scrollToPosition(position);
                currentPosition = position;
                // For page 3 of 7 this shows "3" in dark grey followed by "/7" in light grey.
                pageIndexText.setText(Html.fromHtml("<font color='#444444'>" + (currentPosition
                        + 1) + "</font><font color='#a1a1a1'>/" + previewAdapter.getCount()
                        + "</font>"));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Upload mode starts in the edit state with the enabled confirm drawable, applied at once
        // without animation.
        if (getIntent().getStringExtra("rotate_mode").equals("rotate_mode_upload")) {
            confirmButton.setBackground(getResources().getDrawable(R.drawable.ic_complete));
            inEditMode = true;
        }

        if (inEditMode) {
            setEditMode(false);
        } else {    // 进入预览模式（即不编辑模式）
            // Posted so it runs after the pager is laid out, when the getWidth value used for the
            // pivot is no longer zero.
            previewPager.post(() -> restorePosition());
        }

        editText.setVisibility(isLastStaff ? View.GONE : View.VISIBLE);
    }

    /**
     * The index text is written here as well, because setCurrentItem does not fire onPageSelected
     * when the page is already current, for example position 0.
     */
    private void restorePosition() {
        setPreviewMode(false);
        previewPager.setCurrentItem(currentPosition);
        pageIndexText.setText(Html.fromHtml("<font color='#444444'>"
                + (currentPosition + 1) + "</font><font color='#a1a1a1'>/"
                + previewAdapter.getCount() + "</font>"));
    }

    /**
     * Nothing is fetched without an "opern_list". Otherwise the Integer list is unboxed into an
     * int array for the presenter, and the result arrives in onTunesLoaded.
     */
    private void loadOpernTunes() {
        ArrayList<Integer> operaList = getIntent().getIntegerArrayListExtra("opern_list");
        if (operaList == null || operaList.size() == 0) {
            return;
        }
        operaStaffIds = new LinkedList<>(getIntent().getStringArrayListExtra("opern_staff_id_list"));

        int[] ids = new int[operaList.size()];
        for (int i = 0; i < operaList.size(); i++) {
            ids[i] = operaList.get(i);
        }

        showLoadingDialog();

        getStaffRotatePresenter().operateStaffs(this, ids);
    }

    @Override
    public void onTunesLoaded(List<StaffTunesDetailModel.TunesModel> tunesModels) {
        for (StaffTunesDetailModel.TunesModel tunesModel : tunesModels) {
            RotateItemModel rotateItemModel = new RotateItemModel();
            rotateItemModel.setAngle(0);
            rotateItemModel.setId(tunesModel.getId());
            rotateItemModel.setPath(tunesModel.getFullPicUrl(this));
            remoteItems.add(rotateItemModel);
            imagePaths.add(rotateItemModel.getPath());
        }
        hideLoadingDialog();
        thumbAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
        previewPager.setOffscreenPageLimit(imagePaths.size() - 1);

        Log.i(tag, "" + tunesModels.size());
    }

    /**
     * Pass true for the animated switch the user triggers, and false for the initial state set in
     * initView.
     */
    private void setEditMode(boolean animate) {

        editText.setVisibility(isLastStaff ? View.GONE : View.VISIBLE);

        inEditMode = true;
        // The pivot is at the top centre, so scaling grows the pager downward and outward evenly.
        previewPager.setPivotX(previewPager.getWidth() / 2);
        previewPager.setPivotY(0);
        if (animate) {    // 退回到编辑模式
            previewPager.animate().scaleX(1.0f);
            previewPager.animate().scaleY(1.0f);
            rootLayout.animate().alpha(1.0f);
            staffList.animate().alpha(1.0f);
            pageIndexText.animate().alpha(0);
        } else {
            previewPager.setScaleX(1.0f);
            previewPager.setScaleY(1.0f);
            rootLayout.setAlpha(1.0f);
            staffList.setAlpha(1.0f);
            pageIndexText.setAlpha(0);
        }
    }

    /**
     * Enlarges the pager to 1.1 and fades out the surrounding controls and thumbnails, leaving
     * only the index text visible.
     */
    private void setPreviewMode(boolean animate) {

        inEditMode = false;

        editText.setVisibility(isLastStaff ? View.GONE : View.VISIBLE);

        previewPager.setPivotX(previewPager.getWidth() / 2);
        previewPager.setPivotY(0);

        if (animate) {    // 进入预览模式
            previewPager.animate().scaleX(1.1f);
            previewPager.animate().scaleY(1.1f);
            rootLayout.animate().alpha(0.0f);
            staffList.animate().alpha(0.f);
            pageIndexText.animate().alpha(1.0f);
        } else {
            previewPager.setScaleX(1.1f);
            previewPager.setScaleY(1.1f);
            rootLayout.setAlpha(0.0f);
            staffList.setAlpha(0.f);
            pageIndexText.setAlpha(1.0f);
        }
    }

    private void loadUpdateList() {
        // The URLs are appended in list order, so pager page i always corresponds to
        // updateModels.get(i).
        updateModels = (ArrayList<UpdateModel>) getIntent().getSerializableExtra("update_list");
        for (UpdateModel updateModel : updateModels) {
            imagePaths.add(updateModel.getUrl());
        }
    }

    protected StaffRotatePresenter getStaffRotatePresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // In preview mode, cancel only returns to the preview state; every other mode closes
            // with RESULT_CANCELED.
            if (rotateMode.equals("rotate_mode_preview")) {
                setPreviewMode(true);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (id == R.id.btn_confirm) {
            if (rotateMode.equals("rotate_mode_upload")) {
                showLoadingDialog();
                // With no local pages the schedule upload is skipped and only the staff ids are
                // sent. Otherwise onUploadSuccess chains to uploadAll once the schedule upload
                // finishes.
                if (rotateItems == null || rotateItems.size() == 0) {
                    uploadAll();
                } else {
                    getStaffRotatePresenter().uploadSchedule(scheduleId, this);
                }
            } else {
                // In preview mode, confirm does nothing until at least one page has a net
                // rotation.
                if (hasChanges) {
                    uploadPendingRotations();
                }
            }
        } else if (id == R.id.btn_rotate) {
            // 限制曲谱库曲谱不可旋转
            if(rotateMode.equals("rotate_mode_preview")) {
                // A page whose UpdateModel has a tune id comes from the library and cannot be
                // rotated. The click is tracked here because this early return skips the tracking
                // call at the end.
                if(updateModels.get(currentPosition).getTuneId() !=null) {
                    ToastUtils.showInfo("曲谱库曲谱不可旋转");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if(rotateMode.equals("rotate_mode_upload")) {
                // Indexes at or past rotateItems.size() are remote tunes appended by
                // onTunesLoaded.
                if(currentPosition>=rotateItems.size()) {
                    ToastUtils.showInfo("曲谱库曲谱不可旋转");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            previewAdapter.rotateCurrent();

            if (rotateMode.equals("rotate_mode_preview")) {
                // The stored angle is updated only when the adapter's current angle is a multiple
                // of 90; otherwise the click is tracked and ignored.
                if(previewAdapter.getCurrentAngle()%90!=0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The stored angle is the adapter angle plus 90, e.g. 0 becomes 90 and 270 becomes
                // 360, which refreshConfirmButton counts as unchanged.
                updateModels.get(currentPosition).setAngle(previewAdapter.getCurrentAngle() + 90);
                refreshConfirmButton();
            } else if (rotateMode.equals("rotate_mode_upload")) {
                if(previewAdapter.getCurrentAngle()%90!=0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                rotateItems.get(currentPosition).setAngle(previewAdapter.getCurrentAngle() + 90);
            }
        } else if (id == R.id.iv_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.tv_edit) {
            setEditMode(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Every model is checked, not just the current one, so confirm stays enabled while any page
     * has a net rotation.
     */
    private void refreshConfirmButton() {
        hasChanges = false;
        for (UpdateModel updateModel : updateModels) {
            if(updateModel.getAngle()%360!=0) {
                hasChanges = true;
            }
        }
        if(hasChanges) {
            confirmButton.setBackground(getResources().getDrawable(R.drawable.ic_complete));
        } else {
            confirmButton.setBackground(getResources().getDrawable(R.drawable.ic_complete_disable));
        }
    }

    @Override
    public List<RotateItemModel> getRotatedItems() {
        List<RotateItemModel> rotatedList = new ArrayList<>();
        RotateItemModel temItem;
        for (int i = 0; i < rotateItems.size(); i++) {
            temItem = new RotateItemModel();
            temItem.setPath(previewAdapter.getPath(i));
            temItem.setAngle(previewPager.getChildAt(i).findViewById(R.id.iv_staff_preview).getRotation() % 360);
            rotatedList.add(temItem);
        }

        return rotatedList;
    }

    /**
     * Every model with a net rotation is pushed and one is popped straight away; onNextUpload
     * sends the rest, so they go out from last to first.
     */
    private void uploadPendingRotations() {
        if(pendingRotations!=null) {
            return;
        }
        pendingRotations = new Stack<>();
        for (UpdateModel updateModel : updateModels) {
            if (updateModel.getAngle()%360!=0) {
                pendingRotations.push(updateModel);
            }
        }
        if (pendingRotations.size()>0) {
            showLoadingDialog();
            getStaffRotatePresenter().uploadRotation(this, pendingRotations.pop());
        }
    }

    /**
     * Sends the selected staff ids together with the schedule id.
     */
    private void uploadAll() {
        getStaffRotatePresenter().uploadStaffIds(operaStaffIds, scheduleId);
    }

    @Override
    public void onNextUpload() {
        if (pendingRotations.size()>0) {
            getStaffRotatePresenter().uploadRotation(this, pendingRotations.pop());
        } else {
            pendingRotations = null;
            hideLoadingDialog();
            finish();
        }
    }

    @Override
    public void onUploadError(String error) {
        ToastUtils.showError(error);
        hideLoadingDialog();
        pendingRotations = null;
    }

    @Override
    public void onUploadSuccess() {
        // After the schedule upload, remote tunes still need their ids sent. Otherwise Glide's
        // memory cache is cleared on this thread, and its disk cache on a new thread because
        // clearDiskCache must not run on the main thread.
        if (remoteItems != null && remoteItems.size() > 0) {
            uploadAll();
        } else {
            Glide.get(getApplicationContext()).clearMemory();
            new Thread(() -> clearDiskCacheAsync()).start();
            // Tells listeners the upload finished and closes this one; the screen that started it
            // for result shows the success and opens the edit screen.
            EventBus.getDefault().post(new StaffUploadSuccessEvent());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Runs on the background thread started in onUploadSuccess.
     */
    private void clearDiskCacheAsync() {
        Glide.get(getApplicationContext()).clearDiskCache();
    }

    @Override
    public void onUploadSuccessOnline() {
        Glide.get(getApplicationContext()).clearMemory();
        new Thread(() -> clearDiskCacheOnline()).start();
        EventBus.getDefault().post(new StaffUploadSuccessEvent());
        setResult(RESULT_OK);
        finish();
    }

    private void clearDiskCacheOnline() {
        Glide.get(getApplicationContext()).clearDiskCache();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showErrorWithImg(error);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
