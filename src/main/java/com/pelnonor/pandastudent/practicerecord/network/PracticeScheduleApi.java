/*
 * Fetches a page of schedules from the practice-record service as a SchedulesListModel Observable,
 * with the shared RxSchedulers.ioMainTransformer applied.
 */
package com.pelnonor.pandastudent.practicerecord.network;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import io.reactivex.Observable;

public class PracticeScheduleApi {

    /**
     * All four arguments go to getScheduleList unchanged, so the filter array, paging values and
     * direction string must already be in the form that endpoint expects.
     */
    public Observable<SchedulesListModel> fetchSchedules(int[] mFilters,
                                                int page,
                                                int pageSize,
                                                String direction) {
        return ServiceFactory.createService(com.pelnonor.pandastudent.practicerecord.api.PracticeRecordApi.class)
                .getScheduleList(mFilters, page, pageSize, direction)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
