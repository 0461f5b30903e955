/*
 * Posts the student's rating and comment for one lesson through CommentTeacherApi, then switches
 * the answer to the main thread and hands it to the attached view. A success calls
 * onCommentSubmitted; anything else calls showError. The other public methods only log or count
 * events.
 */
package com.pelnonor.pandastudent.practicerecord.presenter;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.practicerecord.api.CommentTeacherApi;
import com.pelnonor.pandastudent.practicerecord.contract.PracticeRecordContract;
import com.pelnonor.pandastudent.timetable.model.CourseBaseModel;

/**
 * Sends the rating of the rate-the-teacher screen. Server errors show the first error message,
 * network failures the generic network_error string.
 */
public class CommentTeacherPresenter extends BasePresenter<PracticeRecordContract.TeacherCommentView> {

    public CommentTeacherPresenter(PracticeRecordContract.TeacherCommentView view) {
        attachView(view);
    }

    public void submitComment(int scheduleId, String content, int rate) {
        // Arguments arrive as (scheduleId, content, rate) and go to rateTeacher as (scheduleId,
        // rate, content); addDisposable keeps the subscription among the presenter's disposables.
        addDisposable(ServiceFactory.createService(CommentTeacherApi.class)
                .rateTeacher(scheduleId, rate, content)
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(this::onSubmitted, this::onSubmitError));
    }

    private void onSubmitted(CourseBaseModel model) {
        // The view may be detached before the answer arrives; in that case the result is dropped.
        if (getView() == null) return;

        if (model.isSuccessful()) {
            getView().onCommentSubmitted();
        } else {
            Logger.t("CommentTeacherPresenter").e("submitComment->%s", model.getErrors().get(0).getErrMsg());
            getView().showError(model.getErrors().get(0).getErrMsg());
        }
    }

    private void onSubmitError(Throwable error) {
        if (getView() == null) return;

        Logger.t("CommentTeacherPresenter").e("submitComment->%s", error.getMessage());
        // The view is used as a Context here to read the network_error string.
        getView().showError(((Context) getView()).getString(R.string.network_error));
    }

    /**
     * Only logs which screen changed the rating; nothing is sent.
     */
    public void onRatingChanged(Context context) {
        Logger.t("CommentTeacherPresenter").d("rating changed on %s", context.getClass().getSimpleName());
    }

    public void onContentChanged(Context context) {
        Logger.t("CommentTeacherPresenter").d("comment edited on %s", context.getClass().getSimpleName());
    }

    /**
     * Counts the finished comment for the practice-record page's statistics.
     */
    public void onCommentFinished(Context context) {
        CourseEventTracker.track(R.string.event_key_pa_lianqin_comment_click);
    }
}
