/*
 * Loads the remaining-course count and pages of schedules for a RemainCourseContract view. The
 * count goes to showAmount as received, while a schedule result counts as successful only when its
 * error list is empty. A first load calls showSchedules and a further load calls appendSchedules.
 * Paging is left to the caller, which supplies cp and the page size on every call, and the
 * presenter keeps no page state.
 */
package com.pelnonor.pandastudent.mine.presenter;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandastudent.mine.contract.RemainCourseContract;
import com.pelnonor.pandastudent.mine.model.RemainingCourseAmountModel;
import com.pelnonor.pandastudent.mine.repository.CourseRepository;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

/**
 * Description : 剩余课程数量
 */
public class RemainingCoursePresenter<V extends RemainCourseContract.View2> extends BasePresenter<V> {

    private CourseRepository repository = new CourseRepository();

    /**
     * 查询剩余课程数量
     */
    public void loadRemainingAmount() {
        addDisposable(repository.getRemainingCourseAmount()
                .subscribe(this::onAmountLoaded, this::onAmountError));
    }

    private void onAmountLoaded(RemainingCourseAmountModel data) throws Exception {
        // The amount model is passed on without checking its error list.
        getView().showAmount(data);
    }

    private void onAmountError(Throwable throwable) throws Exception {
        com.orhanobut.logger.Logger.t("RemainingCoursePresenter").e("getRemainCourseAmount->%s", throwable.getMessage());
        getView().showLoadError();
    }


    /**
     * 查询剩余课程列表
     */
    public void loadSchedules(int[] status,  int cp, int num, String order) {
        // The four arguments go to the repository unchanged and match the query parameters of the
        // schedule endpoint.
        addDisposable(repository.getSchedules(status,  cp, num, order)
                .subscribe(this::onSchedulesLoaded, this::onSchedulesError));
    }

    private void onSchedulesLoaded(SchedulesListModel model) throws Exception {
        if (model.getErrors().size() == 0) {
            getView().showSchedules(model.getSchedules());
        } else {
            com.orhanobut.logger.Logger.t("RemainingCoursePresenter").e("getSchedlesList->%s", model.getErrors().get(0).getErrMsg());
            // Only the first error's message is shown.
            getView().showMessage(model.getErrors().get(0).getErrMsg());
        }
    }


    private void onSchedulesError(Throwable throwable) throws Exception {
        com.orhanobut.logger.Logger.t("RemainingCoursePresenter").e("getSchedlesList->%s", throwable.getMessage());
        getView().showLoadError();
    }


    /**
     * 上拉查询剩余课程列表
     */
    public void loadMoreSchedules(int[] status,  int cp, int num, String order) {
        // Sends the same request as loadSchedules; the only difference is that a result is
        // appended and a failure is logged under a load-more tag.
        addDisposable(repository.getSchedules(status,  cp, num, order)
                .subscribe(this::onMoreSchedulesLoaded, this::logError));
    }

    private void onMoreSchedulesLoaded(SchedulesListModel model) throws Exception {
        if (model.getErrors().size() == 0) {
            getView().appendSchedules(model.getSchedules());
        } else {
            com.orhanobut.logger.Logger.t("RemainingCoursePresenter").e("getSchedlesListMore->%s", model.getErrors().get(0).getErrMsg());
            getView().showMessage(model.getErrors().get(0).getErrMsg());
        }
    }

    private void logError(Throwable throwable) throws Exception {
        com.orhanobut.logger.Logger.t("RemainingCoursePresenter").e("getSchedlesListMore->%s", throwable.getMessage());
        // Both schedule failure paths end in showLoadError, so the view cannot tell a failed first
        // load from a failed load-more.
        getView().showLoadError();
    }

}
