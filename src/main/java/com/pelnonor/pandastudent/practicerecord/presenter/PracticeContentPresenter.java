/*
 * Mediates between the practice content screen and a repository for a schedule's content and for
 * following or unfollowing its teacher. Each public method starts a request, hands the
 * subscription to addDisposable, and routes the result to a private handler that calls back into
 * the attached view. A reply with a failure flag is reported using the message of its first error
 * entry. A thrown error is logged and reported separately.
 */
package com.pelnonor.pandastudent.practicerecord.presenter;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.contract.PracticeContentContract;
import com.pelnonor.pandastudent.practicerecord.model.FollowModel;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;
import com.pelnonor.pandastudent.practicerecord.network.PracticeRecordApi;

 public class PracticeContentPresenter<V extends PracticeContentContract.ContentView> extends BasePresenter<V> {

    private Context context;

    private PracticeRecordApi repository;

    /**
     * The application context is used only to resolve the network error string.
     */
    public PracticeContentPresenter() {
        repository = new PracticeRecordApi();
        context = LibBaseApplication.getContext();
    }

    public void loadContent(int scheduleId, int userType) {
        addDisposable(
                repository.fetchPracticeContent(scheduleId, userType)
                        .subscribe(PracticeContentModel -> onContentLoaded(PracticeContentModel), e -> onContentError(e)));
    }

    /**
     * hideLoading runs after both the success and the failure branch, so the loading state clears
     * whatever the server answered.
     */
    private void onContentLoaded(PracticeContentModel model) throws Exception {
        if(model.isSuccess()) {
            getView().showContent(model);
        } else {
            Logger.t("PracticeRecordContentPresenter")
                    .e("getScheduleContent->%s", model.getErrors().get(0).getErrMsg());
            getView().showError(model.getErrors().get(0).getErrMsg());
        }
        getView().hideLoading();
    }

    /**
     * Transport failures show the generic network error string rather than the exception text,
     * then hide loading.
     */
    private void onContentError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("PracticeRecordContentPresenter").e("getScheduleContent->%s", e.getMessage());
        getView().showError(context.getString(R.string.network_error));
        getView().hideLoading();
    }


    public void followTeacher(int teacherId) {
        addDisposable(
                repository.fetchFollow(teacherId)
                        .subscribe(followModel -> onFollowResponse(followModel), e -> onFollowError(e)));
    }

    /**
     * Unlike content loading, follow results never call hideLoading.
     */
    private void onFollowResponse(FollowModel model) throws Exception {
        if (model.isSuccessful()) {
            Logger.t("PracticeRecordContentPresenter").e("followTeacher->onResponseOk");
            getView().onFollowSuccess();
        } else {
            String errMsg = model.getErrors().get(0).getErrMsg();
            Logger.t("PracticeRecordContentPresenter").e("followTeacher->onResponseError:%s", errMsg);
            getView().onFollowError(errMsg);
        }
    }

    /**
     * Follow failures pass the raw exception message to the view, which may be null.
     */
    private void onFollowError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("PracticeRecordContentPresenter").e("commitEvaluate->onError:%s", e.getMessage());
        getView().onFollowError(e.getMessage());
    }

    public void unfollowTeacher(int teacherId) {
        addDisposable(
                repository.cancelFollow(teacherId)
                        .subscribe(followModel -> onUnfollowResponse(followModel), e -> logError(e)));
    }

    /**
     * A failed unfollow reply is reported through onFollowError, as the view has no separate
     * unfollow error callback.
     */
    private void onUnfollowResponse(FollowModel model) throws Exception {
        if (model.isSuccessful()) {
            Logger.t("PracticeRecordContentPresenter").e("cancelFollowTeacher->onResponseOk");
            getView().onUnfollowSuccess();
        } else {
            String errMsg = model.getErrors().get(0).getErrMsg();
            Logger.t("PracticeRecordContentPresenter").e("cancelFollowTeacher->onResponseError:%s", errMsg);
            getView().onFollowError(errMsg);
        }
    }

    /**
     * Error handler for unfollow requests; it reports through onFollowError with the exception
     * message.
     */
    private void logError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("PracticeRecordContentPresenter").e("commitEvaluate->onError:%s", e.getMessage());
        getView().onFollowError(e.getMessage());
    }

}
