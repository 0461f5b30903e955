/*
 * Loads schedule pages for the practice record list, with separate paths for the first page and
 * for later pages. Both paths call the same repository request with status filter, page, page size
 * and order. They differ only in which view callbacks receive the result.
 */
package com.pelnonor.pandastudent.practicerecord.presenter;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.contract.SchedulesContract;
import com.pelnonor.pandastudent.practicerecord.network.PracticeScheduleApi;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

public class PracticeRecordPresenter<V extends SchedulesContract.SchedulesView> extends BasePresenter<V> {

    private PracticeScheduleApi repository;

    public PracticeRecordPresenter() {
        repository = new PracticeScheduleApi();
    }

    /**
     * Results go to showSchedules here, while loadMoreSchedules sends them to appendSchedules.
     */
    public void loadSchedules(int[] status, int page, int num, String order) {
        addDisposable(
                repository.fetchSchedules(status, page, num, order)
                .subscribe(SchedulesListModel -> onSchedulesLoaded(SchedulesListModel), e -> onSchedulesError(e)));
    }

    /**
     * A failed reply sends its first error message to both showError and showLoadMoreError.
     */
    private void onSchedulesLoaded(SchedulesListModel model) throws Exception {
        if(model.isSuccess()) {
            getView().showSchedules(model.getSchedules());
        } else {
            String errMsg = model.getErrors().get(0).getErrMsg();
            Logger.t("PracticeRecordPresenter").e("getSchedlesList->%s", errMsg);
            getView().showError(errMsg);
            getView().showLoadMoreError(errMsg);
        }
    }

    /**
     * A transport failure on the first page is only logged and the loading state hidden; no
     * message reaches the view.
     */
    private void onSchedulesError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("PracticeRecordPresenter").e("getSchedlesList->%s", e.getMessage());
        getView().hideLoading();
    }

    public void loadMoreSchedules(int[] status, int page, int num, String order) {
        addDisposable(
                repository.fetchSchedules(status, page, num, order)
                    .subscribe(schedulesListModel -> onMoreSchedulesLoaded(schedulesListModel), e -> logError(e)));
    }

    /**
     * Successful pages are appended to the list already shown.
     */
    private void onMoreSchedulesLoaded(SchedulesListModel model) throws Exception {
        if(model.isSuccess()) {
            getView().appendSchedules(model.getSchedules());
        } else {
            String errMsg = model.getErrors().get(0).getErrMsg();
            Logger.t("PracticeRecordPresenter").e("getSchedlesListMore->%s", errMsg);
            getView().showLoadMoreError(errMsg);
        }
    }

    /**
     * Load-more transport failures show the generic network error string from the application
     * context.
     */
    private void logError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("PracticeRecordPresenter").e("getSchedlesListMore->%s", e.getMessage());
        getView().showLoadMoreError(LibBaseApplication.getContext().getString(R.string.network_error));
    }
}
