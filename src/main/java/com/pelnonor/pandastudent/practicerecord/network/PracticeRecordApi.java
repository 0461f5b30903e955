/*
 * Thin wrapper that builds the practice-record service through ServiceFactory on each call,
 * invokes one endpoint and applies the shared RxSchedulers.ioMainTransformer before returning the
 * Observable. The interface is named by its full package path because it has the same simple name
 * as this class.
 */
package com.pelnonor.pandastudent.practicerecord.network;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.practicerecord.model.FollowModel;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

import io.reactivex.Observable;

public class PracticeRecordApi {

    /**
     * loid and lid are passed unchanged to getScheduleDetail; callers check isSuccess on the
     * emitted model.
     */
    public Observable<PracticeContentModel> fetchPracticeContent(int loid, int lid) {
        return ServiceFactory.createService(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordApi.class)
                .getScheduleDetail(loid, lid)
                .compose(RxSchedulers.ioMainTransformer());
    }


    public Observable<FollowModel> fetchFollow(int loid) {
        return ServiceFactory.createService(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordApi.class).followTeacher(loid).compose(RxSchedulers.ioMainTransformer());
    }

    public Observable<FollowModel> cancelFollow(int loid) {
        return ServiceFactory.createService(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordApi.class).unfollowTeacher(loid).compose(RxSchedulers.ioMainTransformer());
    }

}
