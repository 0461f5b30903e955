package com.pelnonor.uploadstaff2.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.uploadstaff2.api.RetrofitServiceFactory;
import com.pelnonor.uploadstaff2.api.StaffTuneApi;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.StaffOpernListModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Operns of one book, and the upload of the operns picked from them.
 */
public class StaffOpernRepository {

    /**
     * GET /app/tune/olist?book_id=&keyword=&cp=&limit=
     */
    public Observable<StaffOpernListModel> getOpernList(int bookId, String keyword, int cp, int limit) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .getOpernList(bookId, keyword, cp, limit)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * POST /app/tune/select_group with the JSON body {"opern_ids": [...], "schedule_id": "..."}.
     */
    public Observable<ApiResponse> uploadOpernList(RequestBody postData) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .selectGroup(postData)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
