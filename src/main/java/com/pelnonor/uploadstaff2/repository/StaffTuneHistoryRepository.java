/*
 * Wraps the single detail_history request: each call gets a StaffTuneApi service from the factory
 * and applies the shared RxSchedulers transform, the same pattern the other repositories use for
 * their requests.
 */
package com.pelnonor.uploadstaff2.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.uploadstaff2.api.RetrofitServiceFactory;
import com.pelnonor.uploadstaff2.api.StaffTuneApi;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;

import io.reactivex.Observable;

/**
 * Every staff picture the student uploaded before.
 */
public class StaffTuneHistoryRepository {

    /**
     * GET /app/tune/detail_history
     */
    public Observable<StaffTuneFullHistoryModel> getRecentTuneFullHistoryList() {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .getDetailHistory()
                .compose(RxSchedulers.ioMainTransformer());
    }
}
