/*
 * Loads the followed-teacher list in pages and follows or unfollows teachers, reporting each
 * outcome to a FollowTeacherContract view. pageIndex is the only state: refreshFollows resets it
 * to 0, loadMoreFollows advances it, and both pass it with the caller's page size to the
 * repository. Refresh and load-more results differ only in the toAppend flag given to
 * showFollowList. Follow and cancel results arrive as EvaluateResponse and map either to a success
 * callback or to showActionError.
 */
package com.pelnonor.pandastudent.mine.presenter;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandastudent.evaluate.model.EvaluateResponse;
import com.pelnonor.pandastudent.mine.contract.FollowTeacherContract;
import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;
import com.pelnonor.pandastudent.mine.repository.FollowTeacherRepository;

/**
 * Description :关注老师列表
 */
public class FollowTeacherPresenter<V extends FollowTeacherContract.View2> extends BasePresenter<V> {

    private FollowTeacherRepository repository = new FollowTeacherRepository();
    // 当前页索引
    private int pageIndex;

    /**
     * 刷新关注老师列表
     */
    public void refreshFollows(int pageSize) {
        // Pages are counted from 0, so a refresh asks for page 0 however far load-more had gone.
        pageIndex = 0;
        addDisposable(repository.getFollowTeachers(pageIndex, pageSize)
                .subscribe(this::onFollowListLoaded, this::onFollowListError));
    }

    private void onFollowListLoaded(FollowTeacherModel model) throws Exception {
        if (model.isSuccess()) {
            // The model's count is passed as totalPage; a failed response shows only the first
            // error's message.
            getView().showFollowList(false, model.getFollows(), model.getCount());
        } else {
            com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("getFollowedList->%s", model.getErrors().get(0).getErrMsg());
            getView().showMessage(model.getErrors().get(0).getErrMsg());
        }
    }

    private void onFollowListError(Throwable throwable) throws Exception {
        com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("getFollowedList->%s", throwable.getMessage());
        // A failed refresh leaves pageIndex at 0.
        getView().showLoadError();
    }

    /**
     * 加载更多关注老师
     */
    public void loadMoreFollows(int pageSize) {
        // The index is raised before the request and is lowered again on a network failure, so
        // the next load-more asks for the same page again.
        pageIndex++;
        // With pages 0 and 1 already loaded, this asks for page 2; if that request fails,
        // onMoreFollowError drops the index back to 1.
        addDisposable(repository.getFollowTeachers(pageIndex, pageSize)
                .subscribe(this::onMoreFollowLoaded, this::onMoreFollowError));
    }

    private void onMoreFollowLoaded(FollowTeacherModel model) throws Exception {
        if (model.isSuccess()) {
            // true tells the view to append this page to the rows it already shows.
            getView().showFollowList(true, model.getFollows(), model.getCount());
        } else {
            com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("getFollowedList->%s", model.getErrors().get(0).getErrMsg());
            getView().showMessage(model.getErrors().get(0).getErrMsg());
        }
    }

    private void onMoreFollowError(Throwable throwable) throws Exception {
        pageIndex--;
        com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("getFollowedList->%s", throwable.getMessage());
        getView().showLoadError();
    }


    /**
     * 关注老师
     *
     * @param teacherId
     */
    public void followTeacher(int teacherId) {
        // The teacher id goes to the repository's getEvaluation call; success means the response
        // carries no errors.
        addDisposable(repository.getEvaluation(teacherId)
                .subscribe(this::onFollowResult, this::onFollowError));
    }

    private void onFollowResult(EvaluateResponse response) throws Exception {
        if (response.hasNoErrors()) {
            com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("followTeacher->onResponseOk");
            getView().showFollowSuccess();
        } else {
            String error = response.getErrors().get(0).getErrMsg();
            com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("followTeacher->onResponseError:%s", error);
            getView().showActionError(error);
        }
    }

    private void onFollowError(Throwable throwable) throws Exception {
        com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("commitEvaluate->onError:%s", throwable.getMessage());
        // A thrown error is shown through the same showActionError callback as a server-reported
        // error, using the throwable's message text.
        getView().showActionError(throwable.getMessage());
    }

    /**
     * 取消关注老师
     *
     * @param evaluationId
     */
    public void cancelFollow(int evaluationId) {
        // Unlike followTeacher, this takes an evaluation id and passes it to getEvaluationById;
        // failures go to logError, which shows the throwable's message the same way onFollowError
        // does.
        addDisposable(repository.getEvaluationById(evaluationId)
                .subscribe(this::onCancelResult, this::logError));
    }


    private void onCancelResult(EvaluateResponse response) throws Exception {
        if (response.hasNoErrors()) {
            com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("cancelFollowTeacher->onResponseOk");
            getView().showCancelSuccess();
        } else {
            String error = response.getErrors().get(0).getErrMsg();
            com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("cancelFollowTeacher->onResponseError:%s", error);
            getView().showActionError(error);
        }
    }

    private void logError(Throwable throwable) throws Exception {
        com.orhanobut.logger.Logger.t("FollowTeacherPresenter").e("commitEvaluate->onError:%s", throwable.getMessage());
        getView().showActionError(throwable.getMessage());
    }
}
