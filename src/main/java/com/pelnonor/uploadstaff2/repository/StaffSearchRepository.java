package com.pelnonor.uploadstaff2.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.uploadstaff2.api.RetrofitServiceFactory;
import com.pelnonor.uploadstaff2.api.StaffTuneApi;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.search.StaffSearchModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Search over the library's books and operns, and the upload of the operns picked from the
 * result.
 */
public class StaffSearchRepository {

    /**
     * GET /app/tune/new_list?name=&cp=&limit=, read as books plus operns.
     *
     * @param keyword The name to search for.
     * @param cp      The page, from 0.
     * @param limit   The entries per page.
     */
    public Observable<StaffSearchModel> searchStaff(String keyword, int cp, int limit) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .searchNewBooks(keyword, cp, limit)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * POST /app/tune/select_group with the JSON body {"opern_ids": [...], "schedule_id": "..."}.
     */
    public Observable<ApiResponse> uploadStaffList(RequestBody postData) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .selectGroup(postData)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
