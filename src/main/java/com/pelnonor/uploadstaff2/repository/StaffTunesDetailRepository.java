package com.pelnonor.uploadstaff2.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.uploadstaff2.api.RetrofitServiceFactory;
import com.pelnonor.uploadstaff2.api.StaffTuneApi;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;

import io.reactivex.Observable;

/**
 * Page pictures of library operns.
 */
public class StaffTunesDetailRepository {

    /**
     * GET /app/tune/tlist?ids[]=..&ids[]=..
     *
     * @param opernIds The operns whose pages are wanted.
     */
    public Observable<StaffTunesDetailModel> getTunesDetail(int[] opernIds) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .getTuneDetails(opernIds)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
