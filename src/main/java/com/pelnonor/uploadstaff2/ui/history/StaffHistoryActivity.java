/*
 * Lists a schedule's tune history as a four-column grid grouped under date headers, lets the user
 * tick entries, and sends the ticked ones to the rotate screen for upload. initView reads the
 * schedule id and timestamp extras, builds the adapter and asks the presenter for history.
 * showHistory then turns the flat list into header and tune rows, adds a full-width footer and
 * scrolls to the header whose date equals the timestamp extra. selectedList is shared by
 * toggleSelect, the result handler for the detail screen and the upload worker thread, and it is
 * kept in step with each model's select flag. When the rotate screen reports success for request
 * code 190, the activity closes and opens the edit screen.
 */
package com.pelnonor.uploadstaff2.ui.history;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.mvp.history.StaffHistoryContract;
import com.pelnonor.uploadstaff2.mvp.history.StaffHistoryPresenter;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.ui.detail.StaffDetailActivity;
import com.pelnonor.uploadstaff2.ui.history.adapter.StaffHistoryAdapter;
import com.pelnonor.uploadstaff2.ui.main.StaffEditActivity;
import com.pelnonor.uploadstaff2.ui.rotate.StaffRotateActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class StaffHistoryActivity extends ToolbarActivity implements StaffHistoryContract.HistoryView {
    @BindView(R.id.rv_staff_history)
    RecyclerView mListView;
    private StaffHistoryAdapter adapter;
    /**
     * Row index of the date header that matches the timestamp extra, set by groupByDate; 0 means
     * no scroll, and the value is left unchanged when no date matches.
     */
    private int scrollPosition;
    private int scheduleId;
    private String timestamp;
    private StaffHistoryPresenter presenter = new StaffHistoryPresenter<>();
    /**
     * Tune rows the user has ticked, without duplicates; these are the same objects as the adapter
     * data, and contains and remove match them through the model's equals.
     */
    private   List<StaffTuneFullHistoryModel.TuneFullHistoryModel> selectedList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Adapter position of the last child click, read back in onActivityResult to tick that row
     * when the detail screen returns RESULT_SELECTED.
     */
    private int selectedPosition;
    public static void start(Context context, int scheduleId, String timestamp) {
        Intent intent = new Intent(context, StaffHistoryActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("schedule_id", scheduleId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.staff_history_title;
    }

    @Override
    protected int getScheduleId() {
        return scheduleId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_history;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    protected StaffHistoryPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        // These extras come from start; scheduleId is 0 when the extra is absent. The adapter
        // must exist before loadHistory, because showHistory writes into it.
        timestamp = getIntent().getStringExtra("timestamp");
        scheduleId = getIntent().getIntExtra("schedule_id",0);
        initAdapter();

        getPresenter().loadHistory();
    }

    @Override
    public void showHistory(List<StaffTuneFullHistoryModel.TuneFullHistoryModel> models) {
        // groupByDate returns null for a null or empty list, which leads to the empty view.
        List items = groupByDate(models);
        if (items == null || items.isEmpty()) {
            showEmptyView();
            return;
        }
        showContentView();

        // Type 10003 marks the hint footer; the span lookup gives it the whole row, as it does for
        // 10001 date headers.
        StaffTuneFullHistoryModel.HistoryHeader footer = new StaffTuneFullHistoryModel.HistoryHeader();
        footer.setItemType(10003);
        footer.setTitle(getString(R.string.staff_history_counting_hint));
        items.add(footer);

        adapter.setNewData(items);
        // scrollPosition was just set inside groupByDate, so the jump lands on the header of the
        // matching date.
        if (scrollPosition > 0) {
            scrollToPosition(scrollPosition);
        }
    }

    @Override
    public void showHistoryError(String error) {
        showToast(error);
    }

    @Override
    public void showEmpty() {
        showEmptyView();
    }

    @Override
    protected void loadData() {
        getPresenter().loadHistory();
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @OnClick
    void uploadSelectorSchedule(View view) {
        if (selectedList.size() == 0) {
            ToastUtils.showInfo(R.string.staff_history_select_empty);
            return;
        }
        new HashSet<>();
        // Glide's submit().get() blocks until the file is ready, so the loop runs on its own
        // thread, and the dialog is shown and hidden on the UI thread.
        new Thread(new Runnable() {

            private void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void run() {

                StaffHistoryActivity.this.runOnUiThread(() -> showLoading());
                ArrayList<String> staffPaths = new ArrayList<>();
                ArrayList<String> staffIds = new ArrayList<>();
                ArrayList<Integer> opernIds = new ArrayList<>();
                // A row with an opern name is a server tune and is sent by opern id plus its
                // picture ids; any other row is a local picture and is sent by cached file path.
                // Example: two server tunes and one local picture give two ids in opern_list, both
                // ids lists joined in opern_staff_id_list, and one path in staff_list.
                for (int i = 0; i < selectedList.size(); i++) {

                    if (!TextUtils.isEmpty(selectedList.get(i).getOpernName())) {
                        opernIds.add(selectedList.get(i).getOpernId());
                        staffIds.addAll(selectedList.get(i).getIds());
                    } else {
                        // Local picture: fetch the cached file through Glide
                        try {
                            File file = Glide.with(StaffHistoryActivity.this)
                                    .downloadOnly()
                                    .load(selectedList.get(i).getPicUrl())
                                    .submit().get();
                            // Skips a path already gathered, so two rows that resolve to the same
                            // cached file send it once.
                            if (!staffPaths.contains(file.getAbsolutePath())) {
                                Log.i("StaffLocalCache", file.getAbsolutePath());
                                staffPaths.add(file.getAbsolutePath());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            onPictureFailed();
                            return;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            onPictureFailed();
                            return;
                        }
                    }
                }
                Intent intent = new Intent(StaffHistoryActivity.this, StaffRotateActivity.class);
                intent.putExtra("schedule_id", getScheduleId());
                intent.putExtra("rotate_mode", "rotate_mode_upload");
                intent.putStringArrayListExtra("staff_list", staffPaths);
                intent.putIntegerArrayListExtra("opern_list", opernIds);
                intent.putStringArrayListExtra("opern_staff_id_list", staffIds);
                // Request code 190 is the one onActivityResult checks before it finishes and opens
                // the edit screen.
                startActivityForResult(intent, 190);
                StaffHistoryActivity.this.runOnUiThread(() -> hideLoading());
            }

            private void hideLoading() {
                hideLoadingDialog();
            }

            /**
             * A picture that can't be had stops the upload, so no picture is left out unseen.
             */
            private void onPictureFailed() {
                StaffHistoryActivity.this.runOnUiThread(() -> {
                    hideLoading();
                    ToastUtils.showInfo(R.string.network_error);
                });
            }
        } ).start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 190){
                ToastUtils.showSuccessWithImg(getResources().getString(R.string.staff_upload_success));
                finish();
                // finish only marks this activity to close, so it can still serve as the context
                // that starts the edit screen.
                StaffEditActivity.start(this, getScheduleId());
            }
        }

        // The detail screen asks to select the row that was last clicked; a checkbox already shown
        // as checked means the row is selected, so nothing changes.
        if(resultCode == StaffDetailActivity.RESULT_SELECTED){
            //Checkbox cb_staff_history_select
            CheckBox cbView = (CheckBox) adapter.getViewByPosition(mListView, selectedPosition, R.id.cb_staff_history_select);
            if(cbView != null &&cbView.isChecked()){
                return;
            }
            // toggleSelect is called only for an unselected tune, so returning from the detail
            // screen never unticks a row; toggleSelect also adds the tune to selectedList, and the
            // contains check below keeps that list free of duplicates.
            Object o = adapter.getItem(selectedPosition);
            if(o instanceof StaffTuneFullHistoryModel.TuneFullHistoryModel
                    && !((StaffTuneFullHistoryModel.TuneFullHistoryModel) o).isSelect()){
                toggleSelect(selectedPosition);
            }
            // Stops when the item is not a tune or is still unselected, which happens when
            // toggleSelect skipped it because its ids are null.
            if(!(o instanceof StaffTuneFullHistoryModel.TuneFullHistoryModel)
                    || !((StaffTuneFullHistoryModel.TuneFullHistoryModel) o).isSelect()){
                return;
            }
            // When no checkbox view is found for the position, the model's flag alone records the
            // selection.
            if (cbView != null) {
                cbView.setChecked(true);
            }
            if(o instanceof StaffTuneFullHistoryModel.TuneFullHistoryModel){
                if(!selectedList.contains((StaffTuneFullHistoryModel.TuneFullHistoryModel)o)) {
                    selectedList.add((StaffTuneFullHistoryModel.TuneFullHistoryModel) o);
                }
            }
        }
    }

    private void initAdapter() {
        // Starts with no data; showHistory fills it later.
        adapter = new StaffHistoryAdapter(null);
        adapter.setOnItemClickListener(StaffHistoryActivity::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        mListView.setAdapter(adapter);
        // Four columns: each tune takes one cell, while headers (10001) and the footer (10003)
        // take all four. Example: a header followed by five tunes gives a full header row, a row
        // of four tunes and a row holding one tune.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 0;
                }
                int type = adapter.getItemViewType(position);
                if (10003 == type || 10001 == type) {
                    return 4;
                }
                return 1;
            }
        });
        mListView.setLayoutManager(layoutManager);
    }

    /**
     * Keeps the position for onActivityResult, then either opens the detail screen from the cover
     * or flips the selection from the checkbox.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        if(view.getId() == R.id.iv_staff_history_cover){
            // Assumes covers appear only on tune rows, since the item is cast without a type
            // check.
            StaffTuneFullHistoryModel.TuneFullHistoryModel tuneItem = (StaffTuneFullHistoryModel.TuneFullHistoryModel)adapter.getItem(position);
            if (tuneItem == null) {
                return;
            }
            // A positive opern id with a name opens the server tune; anything else opens the
            // picture URL under the local title.
            if(tuneItem.getOpernId() > 0 && tuneItem.getOpernName() != null){
                StaffDetailActivity.start(this, tuneItem.getOpernId(), tuneItem.getOpernName());
            }else{
                StaffDetailActivity.start(this, tuneItem.getPicUrl(), (getResources().getString(R.string.staff_local_title)));
            }
        }else if(view.getId() == R.id.cb_staff_history_select){
            toggleSelect(position);
        }
    }

    /**
     * Flips a tune row's select flag and mirrors it in selectedList; headers, the footer and tunes
     * with null ids are left as they are. The position indexes the adapter data directly, so it
     * must be in range.
     */
    private void toggleSelect(int position) {
        if (adapter == null) {
            return;
        }
        List<StaffTuneFullHistoryModel.HistoryItem> models = adapter.getData();
        if (models != null && !models.isEmpty()) {
            Object o = models.get(position);
            if (o instanceof StaffTuneFullHistoryModel.TuneFullHistoryModel) {
                StaffTuneFullHistoryModel.TuneFullHistoryModel model = (StaffTuneFullHistoryModel.TuneFullHistoryModel)o;
                if(model.getIds()==null){
                    return;
                }
                model.setSelect(!model.isSelect());

                if (model.isSelect()) {
                    if (!selectedList.contains(model)) {
                        selectedList.add(model);
                    }
                } else {
                    selectedList.remove(model);
                }
            }
        }
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void scrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Puts a date header before each run of tunes that share the same trimmed date, so the input
     * is expected to be ordered by date; a date that comes back after a different one gets a
     * second header. idx counts rows of the result, so scrollPosition ends up as the header's own
     * index. Example: dates A, A, B give header A at 0, tunes at 1 and 2, and header B at 3; a
     * timestamp extra of B sets scrollPosition to 3.
     */
    private List groupByDate(List<StaffTuneFullHistoryModel.TuneFullHistoryModel> models) {
        if (models == null || models.isEmpty()) {
            return null;
        }
        List result = new ArrayList<>();
        String date = "";
        int idx = 0;
        for (StaffTuneFullHistoryModel.TuneFullHistoryModel model : models) {
            String timestamp = model.getDate().trim();
            if (!date.equals(timestamp)) {
                StaffTuneFullHistoryModel.HistoryHeader header = new StaffTuneFullHistoryModel.HistoryHeader();
                header.setItemType(10001);
                header.setTitle(timestamp);
                result.add(header);
                // The timestamp extra is compared without trimming, so it must match the trimmed
                // date exactly.
                if (timestamp.equals(this.timestamp)) {
                    scrollPosition = idx;
                }
                idx++;
            }
            result.add(model);
            idx++;
            date = model.getDate().trim();
        }
        return result;
    }
}
