/*
 * Shows the student's past practice lessons as a paged list with pull-to-refresh, load-more, an
 * empty or error panel and a collapsing header. Every fetch asks the presenter for schedules whose
 * status is NormalClassEnd or AbSent, ten per page, in "desc" order. The presenter answers through
 * the SchedulesView callbacks, which feed updateList and switch primaryLayout between content,
 * empty and error. pageIndex is shared state: loadData, onRetry and onRefresh reset it to 0, each
 * updateList increments it, and loadMoreData requests the page it holds. errorState records
 * whether a blank list came from an empty result or a failure, which decides what retry does.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.logging.core.TagLogger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.PresenterFragment;
import com.pelnonor.pandalibrary.common.utils.EventBusRegistrar;
import com.pelnonor.pandalibrary.common.utils.ItemChildClickListener;
import com.pelnonor.pandalibrary2.ui.widget.NewRefreshHeader;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;
import com.pelnonor.pandastudent.index.presenter.IndexSettingPresenter;
import com.pelnonor.pandastudent.practicerecord.adapter.PracticeRecordAdapter;
import com.pelnonor.pandastudent.practicerecord.contract.SchedulesContract;
import com.pelnonor.pandastudent.practicerecord.presenter.PracticeRecordPresenter;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;
import com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity;
import com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PracticeRecordFragment extends PresenterFragment implements SchedulesContract.SchedulesView {

  @BindView(R.id.rlv_practice_record)
  RecyclerView rlvRecord;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  /**
   * Not bound to a view; setCollapsingEnabled reads it from the AppBarLayout's CoordinatorLayout
   * params on first use and caches it here.
   */
  AppBarLayout.Behavior appBarBehavior;
  @BindView(R.id.toolbar_layout)
  CollapsingToolbarLayout toolbarLayout;
  /**
   * Bound to the title view; onOffsetChanged fades it in as the header collapses.
   */
  @BindView(R.id.tv_title)
  View rlLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rll_view_holder)
  View rllHolder;

  @BindView(R.id.id_primary_relative_layout)
  PrimaryRelativeLayout primaryLayout;
  @BindView(R.id.smart_refresh_layout)
  SmartRefreshLayout refreshLayout;


  private PracticeRecordPresenter presenter;
  private PracticeRecordAdapter adapter;
  /**
   * 0 means the blank list came from an empty result, 1 from a failure; starts at 0.
   */
  private int errorState;
  /**
   * Page number that load-more will request next; after a reload returns its first page it is 1.
   */
  private int pageIndex = 0;

  /**
   * 创建Presenter的方法
   */
  @Override
  public BasePresenter createPresenter() {
    // Hands out the lazily created instance from getPresenter, so the base class and this fragment
    // work with the same presenter object.
    return getPresenter();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // Fires each time the visibility hint turns true, not only on first display.
      CourseEventTracker.track(R.string.event_key_pa_lianqin_view);
    }
  }

  @Subscribe
  public void onEvent(String eventCode) {
    if (TextUtils.isEmpty(eventCode)) {
      return;
    }
    // Only this event code triggers a reload; any other string on the bus is ignored.
    if (TextUtils.equals("event_refresh_course_list", eventCode)) {
      // 更改课程后直接请求数据
      loadData();
    }
  }

  @Override
  public void onDestroyView() {
    // Pairs with the register call in initView so the bus stops delivering events once the views
    // are gone.
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 1000 from a started activity triggers a full reload from page 0; other
    // codes leave the list as it is.
    if (resultCode == 1000) {
      loadData();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_practice_record;
  }

  public PracticeRecordPresenter getPresenter() {
    if (presenter == null) {
      presenter = new PracticeRecordPresenter<>();
    }
    return presenter;
  }

  @Override
  protected void initView() {
    //注册eventbus
    EventBusRegistrar.register(this);
    //给rcv设置线性布局管理器；
    rlvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new PracticeRecordAdapter(getActivity(), R.layout.item_practice_record_view);
    adapter.setOnItemChildClickListener(new ItemChildClickListener() {
      @Override
      public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        // 确保数据安全
        SchedulesListModel.ScheduleModel scheduleBean = getScheduleAt(position);
        if (scheduleBean == null) {
          return;
        }

        switch (view.getId()) {
          case R.id.comment_teacher://去评价
            // Evaluation opens only for rows not yet commented whose status string is not "-4",
            // with request code 1001; the click is tracked only when the page actually opens.
            if (!scheduleBean.getIsCommented() && !"-4".equals(scheduleBean.getStatus())) {
              startActivityForResult(EvaluateActivity.createIntent(getContext(), scheduleBean.getScheduleId(),
                      scheduleBean.getTeacherId()), 1001);
              CourseEventTracker.trackCourseEventWithName(R.string.event_key_pa_lianqin_comment_click,
                      String.valueOf(scheduleBean.getTeacherId()),
                      scheduleBean.getCourseId(),
                      scheduleBean.getCourseName());
            }
            break;
          case R.id.course_layout:
          case R.id.course_record://查看报告
            // Absent lessons and lessons with an empty user radio comment open nothing.
            if (scheduleBean.getStatusEnum(scheduleBean.getStatus())
                    == SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.AbSent) {
              return;
            }
            if (TextUtils.isEmpty(scheduleBean.getUserRadioComment())) {
              return;
            }
            openReport(scheduleBean, scheduleBean.isNewReport());
            // After the report opens, the row's show-teacher-comment flag is cleared and only that
            // row is redrawn.
            scheduleBean.setShowTeacherComment(0);
            PracticeRecordFragment.this.adapter.notifyItemChanged(position);
            break;
          case R.id.imageView_avatar:
            // The teacher page is skipped when the adapter reports this course id as in its list.
            if (PracticeRecordFragment.this.adapter.isCourseInList(scheduleBean.getCourseId())) {
              return;
            }
            TeacherDetailActivity.launch(scheduleBean.getTeacherId());
            break;
          default:
            break;
        }
      }
    });
    rlvRecord.setAdapter(adapter);
    //设置加载更多
    adapter.setOnLoadMoreListener(this::onLoadMore, rlvRecord);
    // 设置失败重试
    primaryLayout.setErrorRetryListener(this::onRetry);
    // 监听滚动
    appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
    // 设置刷新和加载
    refreshLayout.setRefreshHeader(new NewRefreshHeader(getContext()));
    // The refresh layout's own load-more stays off; paging is driven by the adapter's load-more
    // listener set above.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(this::onRefresh);
    // 加载数据
    this.loadData();
  }

  // 加载更多
  private void onLoadMore() {
    this.loadMoreData();
  }

  // 加载错误、重试
  private void onRetry() {
    if (adapter == null) {
      return;
    }
    // An empty list with errorState 0 means the empty panel is showing, so retry opens
    // OrderCourseActivity instead of reloading.
    if ((adapter.getData() == null || adapter.getData().isEmpty()) && errorState == 0) {
      OrderCourseActivity.start();
      return;
    }
    primaryLayout.showLoading();
    pageIndex = 0;
    // Same request as loadData: page 0, ten rows, same two statuses.
    this.getPresenter().loadSchedules(new int[]{
                    SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.NormalClassEnd.getIndexInt(),
                    SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.AbSent.getIndexInt()},
            0, 10, "desc");
  }

  // AppBar滚动监听>>动画
  private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    int scrollRange = appBarLayout.getTotalScrollRange();
    // Alpha grows with how far the bar has collapsed: offset 0 gives 0, offset -150 with a range
    // of 300 gives 0.5, and full collapse gives 1.
    float alphaRatio = (float) Math.abs(verticalOffset) / scrollRange;
    rlLayout.setAlpha(alphaRatio);
  }

  // 顶部下拉刷新
  private void onRefresh(RefreshLayout refreshLayout) {
    pageIndex = 0;
    this.loadData();
  }

  // 展示主列表数据
  @Override
  public void showSchedules(List<SchedulesListModel.ScheduleModel> schedules) {
    finishRefresh();
    // An empty first page sets errorState to 0 and shows the empty panel with the header locked,
    // so retry opens the booking screen.
    if (schedules == null || schedules.isEmpty()) {
      errorState = 0;
      showEmptyState();
      return;
    }
    // 更新列表、展示view
    setCollapsingEnabled(true);
    primaryLayout.showContent();
    // With isRefresh true the data is replaced and pageIndex goes from 0 to 1.
    this.updateList(true, schedules);
    adapter.setEnableLoadMore(true);
  }

  // 主页错误时的状态
  @Override
  public void showError(String errMsg) {
    if (primaryLayout != null) {
      primaryLayout.showError(errMsg);
    }
    errorState = 1;
    setCollapsingEnabled(false);
  }

  // 追加数据到列表
  @Override
  public void appendSchedules(List<SchedulesListModel.ScheduleModel> schedules) {
    // Unlike showSchedules, this neither finishes a pull-to-refresh nor changes the panel.
    this.updateList(false, schedules);
  }

  // 加载更多失败时的状态
  @Override
  public void showLoadMoreError(String errMsg) {
    finishRefresh();
    if (adapter != null) {
      adapter.loadMoreFail();
    }
    ToastUtils.showErrorWithImg(errMsg);
  }

  // 完成顶部刷新动作
  @Override
  public void hideLoading() {
    finishRefresh();
    if (adapter == null) {
      return;
    }
    // If no rows are loaded when loading ends, the generic error panel appears and errorState
    // becomes 1, so retry reloads instead of opening the booking screen.
    if (adapter.getData() == null || adapter.getData().isEmpty()) {
      setCollapsingEnabled(false);
      primaryLayout.showError();
      errorState = 1;
    }
  }

  // 空状态
  private void showEmptyState() {
    primaryLayout.showEmpty(R.string.course_empty, R.drawable.no_data, R.string.order_course);
    setCollapsingEnabled(false);
  }

  // 折叠状态展开状态
  // AppBar在数据为空的时候禁止滚动
  private void setCollapsingEnabled(final boolean enabled) {
    if (appBarBehavior == null) {
      appBarBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout
              .getLayoutParams()).getBehavior();
    }
    if (appBarBehavior == null) {
      return;
    }
    // A new callback replaces the old one on each call and captures enabled, so the header can be
    // dragged by touch only while content is shown.
    appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
      @Override
      public boolean canDrag(AppBarLayout appBarLayout) {
        return enabled;
      }
    });
    toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    // The header background also switches with the state, between the drawable and a flat colour.
    rllHolder.setBackgroundResource(enabled ? R.drawable.bg_practice_record_head : R.color.color_ff9f9f9);
  }

  // 完成下拉刷新动作
  protected void finishRefresh() {
    // Finishes only while a pull-to-refresh is running, so calls from other paths do nothing.
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.finishRefresh();
    }
  }

  // 加载列表数据
  private void loadData() {
    pageIndex = 0;
    this.getPresenter().loadSchedules(new int[]{
            SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.NormalClassEnd.getIndexInt(),
            SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.AbSent.getIndexInt()}, 0,
            10, "desc");
  }

  /**
   * 获取指定节点对应的 ScheduleModel 对象
   */
  private SchedulesListModel.ScheduleModel getScheduleAt(int position) {
    // Logs the bad position and returns null instead of letting get throw.
    if (position < 0 || position >= adapter.getData().size()) {
      TagLogger.tag("PracticeRecordFragment").log("getScheduleBean failed for invalid position:%d", position);
      return null;
    }

    return (SchedulesListModel.ScheduleModel) adapter.getData().get(position);
  }

  // 跳转到报告页面
  private void openReport(SchedulesListModel.ScheduleModel scheduleBean, boolean isNeWReport) {

    int scheduleId = scheduleBean.getScheduleId();
    String courseId = scheduleBean.getCourseId();
    // The device-course check below runs first and opens nothing, even if the course is also a
    // test course.
    boolean isTestReport = IndexSettingPresenter.isTestCourseType(getContext(), courseId);
    boolean isDeviceCourse = IndexSettingPresenter.isDeviceCourseType(getContext(), courseId);

    if (isDeviceCourse) {
      return;
    }

    if (isTestReport) {
      CourseEvaluateActivity.start(scheduleId);
    } else {
      CourseEventTracker.trackCourseEventWithName(R.string.event_key_pa_lianqin_lookatreport_click,
              String.valueOf(scheduleBean.getTeacherId()),
              scheduleBean.getCourseId(),
              scheduleBean.getCourseName());
      // Only new-style reports pass the schedule's sign along; old ones open the content page by
      // id alone.
      if (isNeWReport) {
        PracticeRecordActivity.start(scheduleId, scheduleBean.getSign());
      } else {
        PracticeRecordContentActivity.launch(scheduleId);
      }
    }
  }

  // 加载更多
  private void loadMoreData() {
    this.getPresenter().loadMoreSchedules(new int[]{
                    SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.NormalClassEnd.getIndexInt(),
                    SchedulesListModel.ScheduleModel.ScheduleBeanStatusEnum.AbSent.getIndexInt()}, pageIndex,
            10, "desc");
  }

  // 更新列表
  private void updateList(boolean isRefresh, List<SchedulesListModel.ScheduleModel> schedules) {
    // The counter advances on every response, even an empty append.
    pageIndex++;
    final int listSize = schedules == null ? 0 : schedules.size();
    if (isRefresh) {
      adapter.setNewData(schedules);
    } else if (listSize > 0) {
      adapter.addData(schedules);
    }
    // Fewer than four rows ends paging: with 3 rows loadMoreEnd stops further requests and, on an
    // append, shows the end toast; with 10 rows loadMoreComplete lets the next scroll request page
    // pageIndex.
    if (listSize < 4) {
      adapter.loadMoreEnd(false);
      if (!isRefresh) {
        ToastUtils.showInfo(R.string.text_load_more_end);
      }
    } else {
      adapter.loadMoreComplete();
    }
  }
}
