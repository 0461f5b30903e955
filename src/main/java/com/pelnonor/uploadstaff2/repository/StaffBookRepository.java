package com.pelnonor.uploadstaff2.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.uploadstaff2.api.RetrofitServiceFactory;
import com.pelnonor.uploadstaff2.api.StaffTuneApi;
import com.pelnonor.uploadstaff2.model.StaffBookListModel;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;

import io.reactivex.Observable;

/**
 * Books of the staff library and the recent practice history shown above them. Requests run on
 * the io scheduler and answer on the main thread.
 */
public class StaffBookRepository {

    /**
     * GET /app/tune/new_list?name=&cp=&limit=
     *
     * @param keyword The book name filter, "" for all books.
     * @param cp      The page, from 0.
     * @param limit   The books per page.
     */
    public Observable<StaffBookListModel> getBookList(String keyword, int cp, int limit) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .getNewBookList(keyword, cp, limit)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * GET /app/tune/history
     */
    public Observable<StaffTuneHistoryModel> getRecentTuneHistory() {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .getTuneHistory()
                .compose(RxSchedulers.ioMainTransformer());
    }
}
