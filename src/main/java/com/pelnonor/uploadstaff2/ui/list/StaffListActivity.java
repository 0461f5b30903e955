/*
 * Shows the paged list of operns for one book and lets the user add or remove entries in the
 * shared upload cart held by StaffCartView's static methods. start or startForResult pass the book
 * id, schedule id and name as extras, and initView reads them before building the list and
 * requesting page 0. The presenter answers through showOperns, showMoreOperns, showEmpty and
 * showNoMoreData, and each of these feeds updateList, which advances pageIndex. operns mirrors the
 * adapter's rows in the same order, so click positions index straight into it. A detail screen
 * that returns RESULT_SELECTED adds that staff id to the cart.
 */
package com.pelnonor.uploadstaff2.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffCargoModel;
import com.pelnonor.uploadstaff2.model.StaffOpernListModel;
import com.pelnonor.uploadstaff2.opern.OpernListContract;
import com.pelnonor.uploadstaff2.opern.OpernListPresenter;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.ui.detail.StaffDetailActivity;
import com.pelnonor.uploadstaff2.ui.list.adapter.StaffListAdapter;
import com.pelnonor.uploadstaff2.widget.StaffCartView;
import com.pelnonor.uploadstaff2.widget.StaffSelectButton;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StaffListActivity extends ToolbarActivity implements OpernListContract.View2 {
    private StaffListAdapter adapter;

    private int bookId;
    private String bookName;

    /**
     * Kept in step with the adapter's data, because the click handlers read the entry at the
     * adapter position from this list.
     */
    private List<StaffOpernListModel.OpernModel> operns = new CopyOnWriteArrayList<>();

    /**
     * Counts the non-empty pages received and is sent as the next page number. showOperns resets
     * it to 0 and updateList raises it to 1, so the first load-more request asks for page 1.
     */
    private int pageIndex = 0;

    private OpernListPresenter presenter = new OpernListPresenter<>();

    @BindView(R.id.rv_staff_list)
    RecyclerView rvStaffList;

    /**
     * Sent with every upload and returned by getScheduleId.
     */
    private int scheduleId;

    @BindView(R.id.view_staff_cart)
    StaffCartView staffCartView;

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    public static void start(Context context, int bookId, int scheduleId, String name) {
        Intent intent = new Intent(context, StaffListActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but the requestCode is passed back to the caller's onActivityResult.
     */
    public static void startForResult(Activity activity, int bookId, int scheduleId, int requestCode, String name) {
        Intent intent = new Intent(activity, StaffListActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selection result adds to the cart, and a missing staff_id becomes 0, which
        // addOpernById ignores.
        if (resultCode == StaffDetailActivity.RESULT_SELECTED) {
            addOpernById(data.getIntExtra("staff_id", 0));
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.staff_list_title;
    }

    @Override
    protected int getScheduleId() {
        return this.scheduleId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns the single presenter held in the field, so the base class and this screen share
        // one instance.
        return getPresenter();
    }

    protected OpernListPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void initView() {
        // A missing book id reads as 0, and loadData then skips its request.
        this.bookId = getIntent().getIntExtra("book_id", 0);
        this.scheduleId = getIntent().getIntExtra("schedule_id", 0);
        this.bookName = getIntent().getStringExtra("name");
        this.tvTitle.setText(this.bookName);
        setupViews();
        // Must follow setupViews, because syncCartView uses the adapter that setupViews creates.
        syncCartView();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives code 101 on every exit
        // through finish.
        returnCartResult();
        super.finish();
    }

    @Override
    public void showOperns(List<StaffOpernListModel.OpernModel> list) {
        // The first page replaces any existing entries and restarts paging, keeping its own order.
        this.operns.clear();
        this.pageIndex = 0;
        // Entries are appended in order at indexes 0..n-1, so positions match the adapter after
        // setNewData.
        for (int i = 0; i < list.size(); i++) {
            this.operns.add(i, list.get(i));
        }
        showContentView();
        updateList(list, true);
        // Load-more is turned back on, because a previous list may have ended it.
        this.adapter.setEnableLoadMore(true);
    }

    @Override
    public void showError(String str) {
        showErrorMessage(str);
    }

    @Override
    public void showMoreOperns(List<StaffOpernListModel.OpernModel> list) {
        updateList(list, false);
        // Each new entry is appended at the end, matching the order that addData gave the adapter.
        for (int i = 0; i < list.size(); i++) {
            List<StaffOpernListModel.OpernModel> list2 = this.operns;
            list2.add(list2.size(), list.get(i));
        }
    }

    @Override
    protected void loadData() {
        // Only positive book ids trigger a request.
        if (this.bookId > 0) {
            getPresenter().loadOperns(this.bookId, "", 0);
        }
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showEmpty() {
        showEmptyView();
    }

    @Override
    public void showNoMoreData() {
        // Stops further load-more requests once the presenter reports there are no more pages.
        this.adapter.loadMoreEnd(false);
    }

    private void syncCartView() {
        // Redraws the cart widget and passes the cart's upload list to the adapter, which marks
        // each row's select button from it.
        this.staffCartView.updateView(false);
        this.adapter.setCargoList(StaffCartView.getUploadCargoList());
    }

    private void setupViews() {
        this.rvStaffList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and the first non-empty page fills it through
        // setNewData.
        this.adapter = new StaffListAdapter(R.layout.item_staff_list_view, null);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                StaffListActivity.this.onItemClick(baseQuickAdapter, view, i);
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                StaffListActivity.this.onItemChildClick(baseQuickAdapter, view, i);
            }
        });
        // Load-more stays off while the rows do not fill the RecyclerView.
        this.adapter.disableLoadMoreIfNotFullPage(this.rvStaffList);
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                onLoadMore();
            }
        }, this.rvStaffList);
        this.rvStaffList.setAdapter(this.adapter);
        this.staffCartView.setOnEventListener(new StaffCartView.CartListener() {
            @Override
            public void onCargoRemoved(StaffCargoModel staffCargoModel) {
                StaffListActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onUploadClicked(List<StaffCargoModel> list) {
                // Collects the cart's staff ids as strings in cart order for a single upload
                // request tied to this schedule.
                LinkedList linkedList = new LinkedList();
                for (StaffCargoModel staffCargoModel : list) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("staffId:");
                    sb.append(staffCargoModel.staffId);
                    System.out.println(sb.toString());
                    linkedList.add(String.valueOf(staffCargoModel.staffId));
                }
                StaffListActivity.this.getPresenter().uploadOperns(linkedList, StaffListActivity.this.scheduleId);
            }

            @Override
            public void onCoverClicked(StaffCargoModel staffCargoModel) {
                StaffDetailActivity.start(StaffListActivity.this, staffCargoModel.staffId, staffCargoModel.name);
            }
        });
        // Requests the first page, page 0, and the reply arrives in showOperns.
        getPresenter().loadOperns(this.bookId, "", 0);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Logger.t("StaffListActivity").d("setOnItemClickListener:" + i);
        // The string id is parsed to an int here, and a non-numeric id throws
        // NumberFormatException.
        StaffDetailActivity.startForResult(this, Integer.parseInt(this.operns.get(i).getId()), this.operns.get(i).getName());
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Logger.t("StaffListActivity").d("setOnItemChildClickListener: ", Integer.valueOf(i));
        // Only the add button reacts, and other child clicks are just logged.
        if (view.getId() == R.id.btn_add_staff) {
            toggleOpern((StaffSelectButton) view, i);
        }
    }

    private void onLoadMore() {
        requestNextPage();
    }

    private void requestNextPage() {
        // pageIndex already holds the number of the next page to fetch.
        getPresenter().loadMoreOperns(this.bookId, "", this.pageIndex);
    }

    private void updateList(List list, boolean z) {
        // A null or empty first page shows the empty view. An empty later page does nothing and
        // leaves pageIndex unchanged.
        if (list == null || list.isEmpty()) {
            if (z) {
                showEmptyView();
            }
            return;
        }
        // Advances only for a page that holds entries.
        this.pageIndex++;
        if (z) {
            showContentView();
            this.adapter.setNewData(list);
        } else {
            this.adapter.addData(list);
        }
        // A page shorter than 10 items is the last one
        if (list.size() < 10) {
            // A 7-item first page calls loadMoreEnd(true), while a 7-item later page calls
            // loadMoreEnd(false). A full page of 10 calls loadMoreComplete instead.
            this.adapter.loadMoreEnd(z);
        } else {
            this.adapter.loadMoreComplete();
        }
    }

    private void toggleOpern(StaffSelectButton staffSelectButton, int i) {
        // Positions outside the mirrored list are ignored.
        if (i < this.operns.size()) {
            String picUrl = this.operns.get(i).getPicUrl();
            int parseInt = Integer.parseInt(this.operns.get(i).getId());
            if (!staffSelectButton.isAdded()) {
                // When the cart is full, a toast is shown and the method returns before toggling,
                // so the button keeps its unselected state.
                if (StaffCartView.canAddCargo()) {
                    StaffCartView.addCargo(picUrl, parseInt, this.operns.get(i).getName());
                } else {
                    ToastUtils.showErrorWithImg(R.string.staff_upload_max_operns_error);
                    return;
                }
            } else {
                StaffCartView.removeCargo(parseInt);
            }
            // The button flips only after the cart was actually changed.
            staffSelectButton.toggle();
            this.staffCartView.updateView(true);
        }
    }

    private void addOpernById(int i) {
        // 0, the default when the extra is missing, and negative ids are ignored.
        if (i <= 0) {
            return;
        }
        // Linear scan in which only the first entry with a matching id is added. If no entry
        // matches, the loop ends and the views are still refreshed.
        Iterator<StaffOpernListModel.OpernModel> it = this.operns.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StaffOpernListModel.OpernModel opernModel = it.next();
            if (i == Integer.parseInt(opernModel.getId())) {
                if (StaffCartView.canAddCargo()) {
                    StaffCartView.addCargo(opernModel.getPicUrl(), Integer.parseInt(opernModel.getId()), opernModel.getName());
                    break;
                } else {
                    // A full cart returns here and skips the refresh below.
                    ToastUtils.showErrorWithImg(R.string.staff_upload_max_operns_error);
                    return;
                }
            }
        }
        this.staffCartView.updateView(true);
        // Rebinds every row so the select buttons are read again from the adapter's cargo list.
        this.adapter.notifyDataSetChanged();
    }

    private void returnCartResult() {
        // Result code 101 with an empty intent is set whether or not the cart changed.
        setResult(101, new Intent());
    }
}
