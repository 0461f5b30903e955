/*
 * A search resets pageIndex and asks the presenter for page 0. That answer arrives in
 * showSearchItems, which clears the lists, while load-more pages arrive in showSearchResult and
 * are appended; both go through addPage, which rebuilds the whole list with its heads. Picks are
 * kept in selectedIds by opern id, survive new searches and are applied again to each opern that
 * comes in. An add-button tap and a pick returned from the detail screen both go through setPicked
 * and its limit, and the upload button sends the ids with the schedule id.
 */
package com.pelnonor.uploadstaff2.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.search.SearchItem;
import com.pelnonor.uploadstaff2.model.search.StaffSearchModel;
import com.pelnonor.uploadstaff2.search.StaffSearchContract;
import com.pelnonor.uploadstaff2.search.StaffSearchPresenter;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.ui.detail.StaffDetailActivity;
import com.pelnonor.uploadstaff2.ui.list.StaffListActivity;
import com.pelnonor.uploadstaff2.ui.search.adapter.StaffSearchAdapter;
import com.pelnonor.uploadstaff2.widget.ClearEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Searches the library's books and operns by name. A book opens its opern list; operns are
 * picked with their add button (or from their pictures) and uploaded to the schedule together.
 */
public class StaffSearchActivity extends ToolbarActivity implements StaffSearchContract.View2 {

    /**
     * Sent with every request, and also the threshold that tells addPage a page was the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The same limit as the upload cart.
     */
    private static final int MAX_OPERNS = 10;

    private StaffSearchPresenter<StaffSearchContract.View2> presenter = new StaffSearchPresenter<>();

    private StaffSearchAdapter<SearchItem> adapter;
    private ClearEditText etSearch;

    /**
     * Comes from the "schedule_id" extra (0 if missing). It is used for the upload and passed on
     * to the book list, and getScheduleId returns it so showUploadSuccess opens this schedule.
     */
    private int scheduleId;
    /**
     * The last accepted search text. It stays empty until the first search, so loadData does
     * nothing before then, for example on an error-overlay tap.
     */
    private String keyword = "";
    /**
     * The next page to load; every answered page moves it on.
     */
    private int pageIndex = 0;

    /**
     * All books and operns shown so far for the current keyword; addPage appends to these lists
     * and rebuilds the adapter list from both.
     */
    private final List<StaffSearchModel.BookItemEntity> books = new ArrayList<>();
    private final List<StaffSearchModel.OpernItemEntity> operns = new ArrayList<>();

    /**
     * Ids of the picked operns; they stay picked across searches.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();

    /**
     * A plain start, because this screen returns no result.
     */
    public static void start(Activity activity, int scheduleId) {
        Intent intent = new Intent(activity, StaffSearchActivity.class);
        intent.putExtra("schedule_id", scheduleId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_search;
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    protected int getTitleRes() {
        return R.string.staff_search_title;
    }

    @Override
    protected int getScheduleId() {
        return scheduleId;
    }

    @Override
    protected void initView() {
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        etSearch = findViewById(R.id.et_staff_search);
        // The keyboard's search key and the toolbar's right text both run search.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        TextView tvSearch = findViewById(R.id.tv_toolbar_right);
        tvSearch.setText(R.string.staff_search);
        tvSearch.setOnClickListener(v -> search());
        findViewById(R.id.btn_staff_upload).setOnClickListener(v -> onUploadClicked());

        RecyclerView rvResult = findViewById(R.id.rv_staff_search);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list fills only after the first search.
        adapter = new StaffSearchAdapter<>(null);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // The adapter calls loadMore when the list is scrolled to its end, until addPage calls
        // loadMoreEnd.
        adapter.setOnLoadMoreListener(this::loadMore, rvResult);
        rvResult.setAdapter(adapter);
        showContentView();
    }

    private void search() {
        // Blank or whitespace-only text is refused with a toast, and the previous keyword stays.
        String text = etSearch.getText() == null ? "" : etSearch.getText().toString().trim();
        if (text.isEmpty()) {
            showToast(R.string.staff_search_keyword_empty);
            return;
        }
        keyword = text;
        loadData();
    }

    @Override
    protected void loadData() {
        if (keyword.isEmpty()) {
            return;
        }
        // A new search and a reload both start again at page 0; pageIndex moves to 1 once that
        // page is added.
        pageIndex = 0;
        showLoading();
        presenter.searchStaff(keyword, pageIndex, PAGE_SIZE);
    }

    private void loadMore() {
        // Requests pageIndex, which addPage has already moved past the last page shown. No loading
        // dialog is shown here.
        presenter.loadMoreStaff(keyword, pageIndex, PAGE_SIZE);
    }

    @Override
    public void showSearchItems(List<StaffSearchModel.BookItemEntity> books, List<StaffSearchModel.OpernItemEntity> operns) {
        hideLoading();
        showContentView();
        // The first page replaces whatever an earlier search left.
        this.books.clear();
        this.operns.clear();
        addPage(books, operns);
    }

    @Override
    public void showSearchResult(StaffSearchModel staffSearchModel) {
        addPage(staffSearchModel.getBooks(), staffSearchModel.getOperns());
    }

    /**
     * Books stay above operns, each under its head, so a later page's books go after the books
     * already shown. A page with fewer than PAGE_SIZE books and operns is the last.
     */
    private void addPage(List<StaffSearchModel.BookItemEntity> pageBooks, List<StaffSearchModel.OpernItemEntity> pageOperns) {
        int bookCount = pageBooks == null ? 0 : pageBooks.size();
        int opernCount = pageOperns == null ? 0 : pageOperns.size();
        if (pageBooks != null) {
            books.addAll(pageBooks);
        }
        if (pageOperns != null) {
            for (StaffSearchModel.OpernItemEntity opern : pageOperns) {
                // Applies picks again by id, so an opern picked in an earlier search shows as
                // picked when it comes back.
                opern.setSelect(selectedIds.contains(opern.getId()));
                operns.add(opern);
            }
        }
        // Moves on for every answered page, including one with no items.
        pageIndex++;
        List<SearchItem> items = new ArrayList<>();
        if (!books.isEmpty()) {
            // The heads are built anew on each call, so each kind has one head however many pages
            // have come in.
            items.add(new StaffSearchModel.HistoryHeadEntity(getString(R.string.staff_search_books)));
            items.addAll(books);
        }
        if (!operns.isEmpty()) {
            items.add(new StaffSearchModel.HistoryHeadEntity(getString(R.string.staff_search_operns)));
            items.addAll(operns);
        }
        adapter.setNewData(items);
        // A page is the last only when both kinds fall short. For example, 10 books and 3 operns
        // keep load-more on, while 4 books and 7 operns end it.
        if (bookCount < PAGE_SIZE && opernCount < PAGE_SIZE) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showError(String msg) {
        showErrorMessage(msg);
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showEmpty() {
        hideLoading();
        // Clears the shown results but not selectedIds, so picks survive an empty search.
        books.clear();
        operns.clear();
        adapter.setNewData(new ArrayList<>());
        showEmptyView();
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Object item = baseQuickAdapter.getItem(position);
        if (item instanceof StaffSearchModel.BookItemEntity) {
            StaffSearchModel.BookItemEntity book = (StaffSearchModel.BookItemEntity) item;
            // Ids arrive as strings and are parsed to int for the next screens; an id that is not
            // a number throws NumberFormatException.
            StaffListActivity.start(this, Integer.parseInt(book.getId()), scheduleId, book.getName());
        } else if (item instanceof StaffSearchModel.OpernItemEntity) {
            StaffSearchModel.OpernItemEntity opern = (StaffSearchModel.OpernItemEntity) item;
            // Started for a result, so a pick made there comes back to onActivityResult.
            StaffDetailActivity.startForResult(this, Integer.parseInt(opern.getId()), opern.getName());
        }
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Object item = baseQuickAdapter.getItem(position);
        // Only the add button of an opern row toggles the pick; other child views and book rows do
        // nothing.
        if (view.getId() == R.id.btn_add_staff && item instanceof StaffSearchModel.OpernItemEntity) {
            StaffSearchModel.OpernItemEntity opern = (StaffSearchModel.OpernItemEntity) item;
            setPicked(opern, !opern.isSelect());
        }
    }

    private void setPicked(StaffSearchModel.OpernItemEntity opern, boolean picked) {
        // The limit blocks only new picks. With 10 ids held, picking an eleventh shows the error,
        // while unpicking, or picking an opern already picked, still goes through.
        if (picked && !opern.isSelect() && selectedIds.size() >= MAX_OPERNS) {
            ToastUtils.showErrorWithImg(R.string.staff_upload_max_operns_error);
            return;
        }
        opern.setSelect(picked);
        if (picked) {
            selectedIds.add(opern.getId());
        } else {
            selectedIds.remove(opern.getId());
        }
        // The whole list is redrawn so the row's add button shows the new state.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen's pick: result 110 with the opern id in "staff_id".
        if (resultCode == StaffDetailActivity.RESULT_SELECTED && data != null) {
            // The extra is an int while opern ids are strings, so the two are compared as text. An
            // opern that is not in the shown list is not picked.
            String id = String.valueOf(data.getIntExtra("staff_id", 0));
            for (StaffSearchModel.OpernItemEntity opern : operns) {
                if (id.equals(opern.getId())) {
                    setPicked(opern, true);
                    break;
                }
            }
        }
    }

    private void onUploadClicked() {
        if (selectedIds.isEmpty()) {
            showToast(R.string.staff_search_select_empty);
            return;
        }
        // The LinkedHashSet hands the ids over in the order they were picked.
        presenter.uploadStaffList(selectedIds, scheduleId);
    }
}
