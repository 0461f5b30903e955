/*
 * Lists the teachers the user follows in a paged RecyclerView with pull-to-refresh. Loads go
 * through FollowTeacherPresenter, which answers through the View2 callbacks: showFollowList for
 * data, and showMessage or showLoadError for failures. Follow and cancel buttons on a row store
 * that row's position before calling the presenter, and the success callbacks flip the liked flag
 * on that stored row. pageIndex only tells onErrorRetry whether the last load failed.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.widget.ListDividerItemDecoration;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.mine.adapter.FollowTeacherAdapter;
import com.pelnonor.pandastudent.mine.contract.FollowTeacherContract;
import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;
import com.pelnonor.pandastudent.mine.presenter.FollowTeacherPresenter;
import com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity;
import com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity;

import gorden.refresh.JRefreshLayout;

import java.util.List;

public class FollowTeacherActivity extends BaseActivity implements FollowTeacherContract.View2 {

    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;
    @BindView(R.id.rv_follow_list)
    RecyclerView rvFollow;
    @BindView(R.id.refresh_layout)
    JRefreshLayout refreshLayout;
    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryRelativeLayout;

    private FollowTeacherAdapter adapter;
    /**
     * Set to 0 by loadFirstPage and to -1 by either load-error callback; it is not advanced for
     * later pages, and only onErrorRetry reads it.
     */
    private int pageIndex;
    private int selectedPosition;
    /**
     * Page size sent with each request; showFollowList also compares it with totalCount to decide
     * whether to enable load-more.
     */
    private static final int CALL_SIZE = 10;
    /**
     * Created together with the activity; createPresenter hands this same instance to the base
     * class.
     */
    private FollowTeacherPresenter presenter = new FollowTeacherPresenter();

    public static void start() {
        ARouter.getInstance().build("/mine/followteacher/activity").navigation();
    }

    @Override
    public void initView() {
        initStatusBar();
        tvNavigationText.setText(R.string.follow_tea_text);
        initRecyclerView();
        // Pulling to refresh always restarts from the first page.
        refreshLayout.setJRefreshListener(this::onRefresh);
        primaryRelativeLayout.setErrorRetryListener(this::onErrorRetry);
        loadFirstPage();
    }

    private void onRefresh(JRefreshLayout refreshLayout) {
        loadFirstPage();
    }

    private void onErrorRetry() {
        // pageIndex is -1 after a failed load, so the retry shows the loading state and reloads.
        // At 0, as after a successful or still pending load, the listener opens
        // OrderCourseActivity instead.
        if (pageIndex < 0) {
            primaryRelativeLayout.showLoading();
            loadFirstPage();
        } else {
            OrderCourseActivity.start();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    protected FollowTeacherPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showFollowList(boolean isLoadMore, List<FollowTeacherModel.TeacherModel> loads, int totalCount) {
        refreshLayout.a(true);
        // A null or empty page ends load-more when paging. On the first page it shows the empty
        // view with an order_course action.
        if (loads == null || loads.isEmpty()) {
            if (isLoadMore) {
                adapter.loadMoreEnd();
            } else {
                primaryRelativeLayout.showEmpty(R.string.no_data, R.drawable.no_data, R.string.order_course);
            }
            return;
        }
        primaryRelativeLayout.showContent();
        // Load-more pages are appended and the load-more state is completed; a first page replaces
        // all rows.
        if (isLoadMore) {
            adapter.addData(loads);
            adapter.loadMoreComplete();
        } else {
            adapter.setNewData(loads);
            // Load-more is attached only when the total exceeds one page: totalCount 25 > 10
            // attaches it, 8 does not. Nothing here removes it on a later refresh.
            if (totalCount > CALL_SIZE) {
                adapter.setOnLoadMoreListener(this::onLoadMore, rvFollow);
            }
        }
    }

    private void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void showMessage(String errorMsg) {
        // Marks the load as failed for onErrorRetry, but reports it as a toast and leaves the
        // current content in place.
        pageIndex = -1;
        refreshLayout.a(true);
        ToastUtils.showErrorWithImg(errorMsg);
    }

    @Override
    public void showLoadError() {
        // Same failure marking as showMessage, but swaps the content for the error view whose
        // retry calls onErrorRetry.
        pageIndex = -1;
        refreshLayout.a(true);
        primaryRelativeLayout.showError();
    }

    @Override
    public void showFollowSuccess() {
        // selectedPosition is the row of the last follow or cancel sent from onItemChildClick. The
        // response carries no position, so that row is the one updated.
        final FollowTeacherModel.TeacherModel model = adapter.getItem(selectedPosition);
        model.setLiked(true);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void showCancelSuccess() {
        // Mirrors showFollowSuccess, clearing the liked flag on the stored row.
        final FollowTeacherModel.TeacherModel model = adapter.getItem(selectedPosition);
        model.setLiked(false);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void showActionError(String errorMsg) {
        // Follow and cancel failures only toast; the row's liked flag and pageIndex stay
        // unchanged.
        ToastUtils.showError(errorMsg);
    }

    private void loadFirstPage() {
        // Paging state is kept by the presenter. This side only chooses refreshFollows or
        // loadMoreFollows and passes the page size.
        pageIndex = 0;
        presenter.refreshFollows(CALL_SIZE);
    }

    private void loadNextPage() {
        presenter.loadMoreFollows(CALL_SIZE);
    }

    private void initRecyclerView() {
        rvFollow.setLayoutManager(new LinearLayoutManager(this));
        rvFollow.addItemDecoration(new ListDividerItemDecoration(this, 1));
        adapter = new FollowTeacherAdapter(R.layout.item_course_follow_view, this);
        adapter.openLoadAnimation();
        // Row buttons reach onItemChildClick, which dispatches on the clicked child's id.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        rvFollow.setAdapter(adapter);
    }

    /**
     * The position is stored when a follow or cancel is sent so showFollowSuccess and
     * showCancelSuccess update this row.
     */
    private void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        final FollowTeacherModel.TeacherModel model = (FollowTeacherModel.TeacherModel) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_cancel_follow:
                selectedPosition = position;
                presenter.cancelFollow(model.getTeacherId());
                break;
            case R.id.ll_follow:
                selectedPosition = position;
                presenter.followTeacher(model.getTeacherId());
                break;
            case R.id.iv_teacher:
                // The avatar opens the teacher's detail without a request, so selectedPosition is
                // left untouched.
                TeacherDetailActivity.launch(model.getTeacherId());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
    }
}
