/*
 * Shows the pictures of one schedule's tunes in a swipeable pager, with a "current / total"
 * indicator, and lets the user delete the current picture or all of them. initView reads
 * schedule_id and is_teacher from the intent, copies them into StaffLibActivity's static fields
 * and requests the tune list; the list arrives in showTunes, or empty and failed loads arrive in
 * showEmpty and showLoadError. A delete passes through a choice dialog and then a confirm dialog,
 * which saves the current page in deleteIndex and sends the ids to uploadTunes. onUploadSuccess
 * reloads the list, and showTunes uses deleteIndex to land next to the removed page, or closes the
 * screen once nothing is left.
 */
package com.pelnonor.uploadstaff2.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffTuneListModel;
import com.pelnonor.uploadstaff2.tune.TuneListContract;
import com.pelnonor.uploadstaff2.tune.TuneListPresenter;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.ui.main.adapter.StaffPicturePagerAdapter;

import java.util.List;

public class StaffEditActivity extends ToolbarActivity implements TuneListContract.View2 {

    /**
     * Read from the intent in initView. The value 0 means no schedule and skips the first load; it
     * is also returned by getScheduleId.
     */
    private int scheduleId;
    private TuneListPresenter<TuneListContract.View2> presenter = new TuneListPresenter<>();
    /**
     * The last non-empty list given to showTunes. Index i matches pager page i because the adapter
     * is built from this same list.
     */
    private List<StaffTuneListModel.TuneModel> tuneModels;
    private StaffPicturePagerAdapter pagerAdapter;
    /**
     * The page saved when a delete is confirmed, or -1 before any delete. getCurrentPosition can
     * also store -2 or -3, and showTunes treats those like -1 because it restores only values of 0
     * or more.
     */
    private int deleteIndex = -1;

    @BindView(R.id.viewpager_staff_picture)
    ViewPager viewpager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.tv_toolbar_right)
    TextView tvDelete;

    @Override
    protected BasePresenter createPresenter() {
        // Hands the base class the same presenter instance that this class calls through
        // getPresenter.
        return getPresenter();
    }

    /**
     * Opens the edit screen for a result with request code 0x2, passing the schedule id and the
     * current static StaffLibActivity.isTeacher flag as extras.
     */
    public static void start(Activity activity, int scheduleId) {
        Intent intent = new Intent(activity, StaffEditActivity.class);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("is_teacher", StaffLibActivity.isTeacher);
        activity.startActivityForResult(intent, 0x2);
    }

    @Override
    public void showTunes(List<StaffTuneListModel.TuneModel> tunes) {
        // Results that arrive after the views are unbound are dropped.
        if (viewpager == null) {
            return;
        }
        if (tunes != null && !tunes.isEmpty()) {
            showContentView();
            this.tuneModels = tunes;
            // The adapter and the page listener are created again on every reload, so the pager
            // always shows the newest list.
            pagerAdapter = new StaffPicturePagerAdapter(this, tuneModels);
            setupPageListener(viewpager);
            viewpager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive.
            viewpager.setOffscreenPageLimit(3);

            // restore position
            int position = 0;
            int indicatorCurrent = 1;
            // Example: the user deletes index 3 of 4 pages and 3 pictures come back. Since 3 > 2,
            // the pager opens page 2 with indicator 3/3. If the user deletes index 1 of 5 pages,
            // the pager stays at page 1 with indicator 2/4.
            if (deleteIndex >= 0) {
                if (deleteIndex > tunes.size() - 1) {
                    position = tunes.size() - 1;
                    indicatorCurrent = tunes.size();
                } else {
                    position = deleteIndex;
                    indicatorCurrent = deleteIndex + 1;
                }
            }
            System.out.println("deleteIndex:" + deleteIndex + "/" + indicatorCurrent + "/" + position);
            viewpager.setCurrentItem(position);
            updateIndicator(indicatorCurrent);
        } else {
            // A null or empty list, for example after "delete all", closes the screen.
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        showErrorMessage(msg);
    }

    @Override
    protected void loadData() {
        // Repeats the request made in initView for the same schedule.
        getPresenter().loadTunes(scheduleId, "", 0, 30);
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void onUploadSuccess() {
        // Reloads after an upload so the pager drops the deleted pictures. deleteIndex still holds
        // the page to return to.
        getPresenter().loadTunes(scheduleId, "", 0, 30);
    }

    @Override
    protected int getTitleRes() {
        return R.string.staff_edit;
    }

    @Override
    protected int getScheduleId() {
        return scheduleId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_edit;
    }

    protected TuneListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showEmpty() {
        showEmptyView();
    }

    /**
     * Writes the schedule and teacher flag into StaffLibActivity's statics, so a library screen
     * opened from here uses the same values.
     */
    @Override
    protected void initView() {
        tvDelete.setText(R.string.staff_delete);
        Intent intent = getIntent();
        if (intent != null) {
            scheduleId = intent.getIntExtra("schedule_id", 0);
            StaffLibActivity.currentScheduleId = scheduleId;
            StaffLibActivity.isTeacher = getIntent().getBooleanExtra("is_teacher", false);
            // 0 is the default when the extra is missing. In that case no tunes are requested.
            if (scheduleId != 0) {
                getPresenter().loadTunes(scheduleId, "", 0, 30);
            }
        }
    }

    @OnClick
    void onDeleteStaff(View view) {
        showDeleteDialog();
    }

    @OnClick
    void onContinueUpload(View view) {
        // Does nothing for ids of 0 or less. Otherwise it forwards this screen's own is_teacher
        // extra rather than the static flag.
        if (scheduleId > 0) {
            Intent intent = new Intent(this, StaffLibActivity.class);
            intent.putExtra("schedule_id", scheduleId);
            intent.putExtra("is_teacher", getIntent().getBooleanExtra("is_teacher", false));
            startActivity(intent);
        }
    }

    /**
     * 获取当前坐标
     */
    private int getCurrentPosition() {
        if (viewpager == null) {
            return -3;
        }
        int position = viewpager.getCurrentItem();
        if (position < 0 || tuneModels == null || position >= tuneModels.size()) {
            return -2;
        }
        return position;
    }

    /**
     * 获取当前图片的 Id
     */
    private int getCurrentPicId() {
        if (viewpager == null) {
            return -1;
        }
        int position = viewpager.getCurrentItem();
        if (position < 0 || tuneModels == null || position >= tuneModels.size()) {
            return -1;
        }
        return tuneModels.get(position).getPicId();
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{
                        getString(R.string.staff_select_delete_current),
                        getString(R.string.staff_select_delete_all),
                        getString(R.string.staff_edit_cancel)
                }, (dialog, which) -> {
                    // which is the index into the items array: 0 deletes the current picture, 1
                    // deletes all pictures, and 2 cancels.
                    switch (which) {
                        case 0:
                            // 删除当前乐谱
                            deleteCurrentTune();
                            break;
                        case 1: {
                            // 删除当前课程的所有乐谱
                            deleteAllTunes();
                            break;
                        }
                        default: {
                            dialog.dismiss();
                            break;
                        }
                    }
                    // The tapped index is reported after every branch, cancel included.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).create().show();
    }

    private void deleteAllTunes() {
        Logger.forTag("StaffEditActivity").log("deleteAllTune", "");
        if (tuneModels == null || tuneModels.isEmpty()) {
            ToastUtils.showWarningWithImg(R.string.staff_edit_delete_empty);
            return;
        }
        // Each id is parsed from a string. A value that is not a decimal int makes
        // Integer.parseInt throw NumberFormatException.
        int[] ids = new int[tuneModels.size()];
        for (int i = 0; i < tuneModels.size(); i++) {
            ids[i] = Integer.parseInt(tuneModels.get(i).getId());
        }
        showDeleteConfirm(ids, R.string.staff_edit_delete_all_hint);
    }

    private void deleteCurrentTune() {
        Logger.forTag("StaffEditActivity").log("deleteCurrentTune", "");
        int picId = getCurrentPicId();
        if (picId == -1) {
            ToastUtils.showWarningWithImg(R.string.staff_edit_delete_empty);
            return;
        }
        showDeleteConfirm(new int[]{picId}, R.string.staff_edit_delete_hint);
    }

    /**
     * Nothing is deleted until the positive button is pressed. Cancel or back only dismisses the
     * dialog.
     */
    private void showDeleteConfirm(final int[] ids, int hint) {
        new AlertDialog.Builder(this)
                .setMessage(hint)
                .setCancelable(true)
                .setNegativeButton(R.string.staff_edit_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setPositiveButton(R.string.staff_edit_confirm, (dialog, which) -> {
                    // remember the page so it can be restored after the list reloads
                    deleteIndex = getCurrentPosition();
                    getPresenter().uploadTunes(ids);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create()
                .show();
    }

    private void setupPageListener(ViewPager mPager) {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based and the indicator is one-based, so page 0 shows 1.
                updateIndicator(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fills the indicator string resource with the current number and the list size, then parses
     * the result as HTML so the resource can carry markup. For example, current 2 with 5 tunes
     * gives "2" and "5".
     */
    private void updateIndicator(int current) {
        if (tuneModels == null) {
            return;
        }
        String hint = getString(R.string.staff_edit_tv_indicator, current, tuneModels.size());
        tvIndicator.setText(Html.fromHtml(hint));
    }

}
