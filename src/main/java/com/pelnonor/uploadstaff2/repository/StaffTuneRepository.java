package com.pelnonor.uploadstaff2.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.uploadstaff2.api.RetrofitServiceFactory;
import com.pelnonor.uploadstaff2.api.StaffTuneApi;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.StaffTuneListModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The staff pictures of a schedule: listing, deleting, uploading, rotating, copying from the
 * history and reporting a wrong picture.
 */
public class StaffTuneRepository {

    /**
     * GET /app/tune/ustList?schedule_id=&tip=&cp=&limit=
     */
    public Observable<StaffTuneListModel> getTuneList(int scheduleId, String groupTip, int cp, int limit) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .getTuneList(scheduleId, groupTip, cp, limit)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * DELETE /app/tune/ustDelete?ids[]=..: removes these uploaded pictures from their schedule.
     */
    public Observable<ApiResponse> uploadTunes(int[] tuneIds) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .deleteTunes(tuneIds)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * POST /app/tune/upload (multipart): schedule_id plus the picture and angle parts.
     */
    public Observable<ApiResponse> uploadSchedule(int scheduleId, Map<String, RequestBody> parts) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .uploadTune(scheduleId, parts)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * PUT /app/tune/rotate (form): schedule_tune_id, rotate_degree.
     */
    public Observable<ApiResponse> rotateTune(String scheduleTuneId, String degree) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .rotateTune(scheduleTuneId, degree)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * POST /app/tune/copy_history with the JSON body {"ids": [...], "schedule_id": "..."}.
     */
    public Observable<ApiResponse> copyHistory(RequestBody postData) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .copyHistory(postData)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * POST /app/tune/report (multipart): tune_id plus the marked-up picture.
     */
    public Observable<ApiResponse> reportTune(int tuneId, Map<String, RequestBody> parts) {
        return RetrofitServiceFactory.createService(StaffTuneApi.class)
                .reportTune(tuneId, parts)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
