/*
 * Lists the student's finished and absent class schedules in pages, with a text summary of
 * remaining course amounts above the list. initView asks the presenter for the amount and the
 * first page, and the results come back through the View2 callbacks showAmount, showSchedules and
 * appendSchedules. Pull to refresh and error retry restart at page zero. Scrolling to the end
 * requests the page held in pageIndex, which grows by one each time a page result is applied. The
 * presenter is created lazily and shared by createPresenter and every load call.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.widget.ListDividerItemDecoration;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.mine.adapter.RemainCourseAdapter;
import com.pelnonor.pandastudent.mine.contract.RemainCourseContract;
import com.pelnonor.pandastudent.mine.model.RemainingCourseAmountModel;
import com.pelnonor.pandastudent.mine.presenter.RemainingCoursePresenter;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum;

import gorden.refresh.JRefreshLayout;

import java.util.List;

public class RemainingCourseActivity extends BaseActivity implements RemainCourseContract.View2 {
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;
    @BindView(R.id.tv_remaining_course_title)
    TextView tvRemainingCourseTitle;
    @BindView(R.id.tv_remaining_course)
    TextView tvRemainingCourse;
    @BindView(R.id.recyclerview_remain_course_list)
    RecyclerView recyclerviewRemainCourseList;
    @BindView(R.id.swipeRereshLayout)
    JRefreshLayout swipeRereshLayout;
    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryRelativeLayout;
    private RemainingCoursePresenter presenter;
    private RemainCourseAdapter adapter;
    /**
     * Next page to request; reset to 0 before each reload and advanced in updateCourseList.
     */
    private int pageIndex = 0;

    @Override
    protected BasePresenter createPresenter() {
        return getRemainingCoursePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remain_course;
    }

    // Opens this screen through the router.
    public static void start() {
        ARouter.getInstance().build("/mine/remaining/activity").navigation();
    }

    @Override
    public void initView() {
        initStatusBar();
        tvNavigationText.setText(R.string.remain_course_text);
        getRemainingCoursePresenter().loadRemainingAmount();
        swipeRereshLayout.setJRefreshListener(this::onRefresh);

        // The adapter starts with no data; showSchedules fills it.
        adapter = new RemainCourseAdapter(this,R.layout.item_remain_course_view,null);
        recyclerviewRemainCourseList.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewRemainCourseList.setAdapter(adapter);

        recyclerviewRemainCourseList.addItemDecoration(new ListDividerItemDecoration(this, RecyclerView.VERTICAL));

        adapter.setOnLoadMoreListener(this::loadMore, recyclerviewRemainCourseList);
        primaryRelativeLayout.setErrorRetryListener(this::retryLoad);
        // Runs last so that the adapter and its load-more listener exist before any page result is
        // applied.
        loadFirstPage();
    }

    private void onRefresh(JRefreshLayout layout){
        pageIndex = 0;
        loadFirstPage();
    }
    private void loadMore(){
        loadNextPage();
    }
    private void retryLoad(){
        // Shows the loading state, then repeats both initial requests from page zero.
        primaryRelativeLayout.showLoading();
        pageIndex = 0;
        getRemainingCoursePresenter().loadRemainingAmount();
        loadFirstPage();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    protected RemainingCoursePresenter getRemainingCoursePresenter() {
        // Created lazily so that createPresenter and the load calls get the same instance,
        // whichever runs first.
        if (presenter == null) {
            presenter = new RemainingCoursePresenter();
        }
        return presenter;
    }


    @Override
    public void showMessage(String message) {
        ToastUtils.showErrorWithImg(message);
    }

    @Override
    public void showLoadError() {
        primaryRelativeLayout.showError();
    }

    @Override
    public void showSchedules(List<SchedulesListModel.ScheduleModel> list) {
        // An empty or null first page shows the empty state without going through
        // updateCourseList, so pageIndex is not advanced.
        if (list == null || list.isEmpty()) {
            primaryRelativeLayout.showEmpty(R.string.remaining_course_empty, R.drawable.no_data);
            setRefreshFinished(false);
            return;
        }
        primaryRelativeLayout.showContent();
        updateCourseList(true, list);
        // Load more is re-enabled after each non-empty first page; updateCourseList has just set
        // its end state.
        adapter.setEnableLoadMore(true);
        setRefreshFinished(false);
    }

    @Override
    public void appendSchedules(List<SchedulesListModel.ScheduleModel> list) {
        updateCourseList(false, list);
    }

    @Override
    public void showAmount(RemainingCourseAmountModel remainingCourseAmountModel) {
        // Lines are joined with newlines, none after the last, so ["a", "b"] gives "a\nb". Each
        // call replaces the text already shown.
        if (remainingCourseAmountModel==null) return ;
        List<String> list =remainingCourseAmountModel.getList();
        tvRemainingCourse.setText("");
        for (int i = 0; i <list.size(); i++){
            tvRemainingCourse.append(list.get(i));
            if (i != list.size()-1) tvRemainingCourse.append("\n");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadFirstPage() {
        // The first page and each later page ask for the same two statuses, ten items per page, in
        // "desc" order.
        getRemainingCoursePresenter().loadSchedules(new int[]{ScheduleBeanStatusEnum.NormalClassEnd.getIndexInt(),
                ScheduleBeanStatusEnum.AbSent.getIndexInt()}, 0, 10, "desc");
    }

    /**
     * Every shown call passes false. The more flag picks which of the layout's two finishing calls
     * runs, and the null check covers calls made after unbind has cleared the field.
     */
    private void setRefreshFinished(boolean more) {
        if (swipeRereshLayout != null) {
           if (more){
               swipeRereshLayout.c();
           }else {
               swipeRereshLayout.a(true);
           }
        }
    }

    private void loadNextPage() {
        getRemainingCoursePresenter().loadMoreSchedules(new int[]{ScheduleBeanStatusEnum.NormalClassEnd.getIndexInt(),
                ScheduleBeanStatusEnum.AbSent.getIndexInt()}, pageIndex, 10, "desc");
    }

    private void updateCourseList(boolean renew, List<SchedulesListModel.ScheduleModel> list) {
        // Every applied result advances pageIndex, even an empty appended page. A renew replaces
        // the data, while an append adds only non-empty lists. Fewer than 4 items ends loading
        // more; otherwise another page may load. For example, 10 items on page 0 make pageIndex 1
        // and run loadMoreComplete, and a later 3-item page makes it 2 and calls
        // loadMoreEnd(false).
        pageIndex++;
        int size = list == null ? 0 : list.size();
        if (renew) {
            adapter.setNewData(list);
        } else if (size > 0) {
            adapter.addData(list);
        }
        if (size < 4) {
            adapter.loadMoreEnd(renew);
        } else {
            adapter.loadMoreComplete();
        }
    }

}
