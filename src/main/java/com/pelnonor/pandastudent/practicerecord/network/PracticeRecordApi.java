package com.pelnonor.pandastudent.practicerecord.network;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.practicerecord.model.FollowModel;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

import io.reactivex.m;

/**
 * Each call gets a fresh PracticeRecordService from ServiceFactory; nothing is cached in this
 * class.
 */
public class PracticeRecordApi {

    public m<PracticeContentModel> fetchPracticeContent(int loid, int lid) {
        return ServiceFactory.create(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordService.class)
                .fetchPracticeContent(loid, lid)
                .a(RxSchedulers.ioMainTransformer());
    }


    public m<FollowModel> fetchFollow(int loid) {
        return ServiceFactory.create(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordService.class).fetchFollow(loid).a(RxSchedulers.ioMainTransformer());
    }

    /**
     * Both follow calls return FollowModel; check isSuccessful, which treats a missing errors list
     * as failure.
     */
    public m<FollowModel> cancelFollow(int loid) {
        return ServiceFactory.create(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordService.class).cancelFollow(loid).a(RxSchedulers.ioMainTransformer());
    }

}
