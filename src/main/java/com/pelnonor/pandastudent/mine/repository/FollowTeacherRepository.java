/*
 * Wraps teacher calls: a paged list of teachers from StudentApi, and like and unlike actions from
 * EvaluateApi. Each builds its service through ServiceFactory and composes the shared
 * ioMainTransformer.
 */
package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.evaluate.api.EvaluateApi;
import com.pelnonor.pandastudent.evaluate.model.EvaluateResponse;
import com.pelnonor.pandastudent.mine.api.StudentApi;
import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;

import io.reactivex.Observable;

/**
 * 关注的老师 Repository
 */
public class FollowTeacherRepository {

    /**
     * @param page     页码
     * @param pageSize 每页数量
     */
    public Observable<FollowTeacherModel> getFollowTeachers(int page, int pageSize) {
        // page and pageSize pass through unchanged; the reply's count and teacher list come back
        // in FollowTeacherModel.
        return ServiceFactory.createService(StudentApi.class)
                .getFollowedTeachers(page, pageSize)
                .compose(RxSchedulers.<FollowTeacherModel>ioMainTransformer());
    }

    public Observable<EvaluateResponse> getEvaluation(int id) {
        // Sends a like for teacher id through EvaluateApi.likeTeacher.
        return ServiceFactory.createService(EvaluateApi.class).likeTeacher(id)
                .compose(RxSchedulers.<EvaluateResponse>ioMainTransformer());

    }

    public Observable<EvaluateResponse> getEvaluationById(int id) {
        // Sends an unlike for teacher id through EvaluateApi.unlikeTeacher.
        return ServiceFactory.createService(EvaluateApi.class).unlikeTeacher(id)
                .compose(RxSchedulers.<EvaluateResponse>ioMainTransformer());
    }
}
