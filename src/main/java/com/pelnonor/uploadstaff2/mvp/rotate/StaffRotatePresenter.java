/*
 * Turns the rotate screen's actions into repository calls and routes each answer back to the view.
 * A successful ApiResponse triggers the matching view callback, while a failed answer or a thrown
 * error passes the first error message to the view. operateStaffs and uploadRotation take the view
 * as an argument, but uploadStaffIds reports through getView(). Every subscription goes to
 * addDisposable, and each saved angle is reported with onNextUpload so the view can send the next
 * one.
 */
package com.pelnonor.uploadstaff2.mvp.rotate;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;
import com.pelnonor.uploadstaff2.repository.StaffTuneRepository;
import com.pelnonor.uploadstaff2.repository.StaffTunesDetailRepository;
import com.pelnonor.uploadstaff2.ui.rotate.model.RotateItemModel;
import com.pelnonor.uploadstaff2.ui.rotate.model.UpdateModel;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads of the rotate screen: the local pictures with their angles, the library staff picked
 * from the history, and single rotations of pictures already uploaded.
 */
public class StaffRotatePresenter<V extends StaffRotateContract.StaffRotateView> extends BasePresenter<V> {

    private StaffTunesDetailRepository detailRepository = new StaffTunesDetailRepository();

    private StaffTuneRepository tuneRepository = new StaffTuneRepository();

    /**
     * Loads the pages of these library operns for the preview.
     */
    public void operateStaffs(StaffRotateContract.StaffRotateView view, int[] opernIds) {
        addDisposable(detailRepository.getTunesDetail(opernIds)
                .subscribe(r -> onTunesLoaded(view, r), e -> onLoadError(view, e)));
    }

    private void onTunesLoaded(StaffRotateContract.StaffRotateView view, StaffTunesDetailModel r) {
        if (r.isSuccessful()) {
            view.onTunesLoaded(r.getTunes());
        } else {
            // On failure, loading is hidden before the first error message is shown; the success
            // path does not call hideLoading.
            Logger.t("StaffRotatePresenter").e("operateStaffs->%s", r.getErrors().get(0).getErrMsg());
            view.hideLoading();
            view.showError(r.getErrors().get(0).getErrMsg());
        }
    }

    private void onLoadError(StaffRotateContract.StaffRotateView view, Throwable e) {
        Logger.t("StaffRotatePresenter").e("operateStaffs->%s", e.getMessage());
        view.hideLoading();
        view.showError(e.getMessage());
    }

    /**
     * Uploads the view's local pictures to the schedule. Each picture i is sent as the file part
     * tune[i] (file name "NN_name") with its angle in rotate_degree[i].
     */
    public void uploadSchedule(int scheduleId, StaffRotateContract.StaffRotateView view) {
        // A LinkedHashMap keeps the parts in insertion order, so each picture part is followed by
        // its angle: tune[0], rotate_degree[0], tune[1], and so on.
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        List<RotateItemModel> items = view.getRotatedItems();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).getPath());
            // The two-digit index prefix keeps the names distinct and in order: the fourth picture
            // a.jpg becomes 03_a.jpg and the twelfth becomes 11_a.jpg, and from index 100 on the
            // prefix grows to three digits.
            String fileName = String.format("%02d_%s", i, file.getName());
            // The key closes the part name with a quote and appends a filename, so a header
            // written as name="key" becomes name="tune[0]"; filename="00_a.jpg" and the server
            // receives a file.
            parts.put("tune[" + i + "]\"; filename=\"" + fileName,
                    RequestBody.create(MediaType.parse("image/*"), file));
            parts.put("rotate_degree[" + i + "]",
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(items.get(i).getAngle())));
        }
        addDisposable(tuneRepository.uploadSchedule(scheduleId, parts)
                .subscribe(r -> onScheduleUploaded(view, r), e -> onUploadFailed(view, e)));
    }

    private void onScheduleUploaded(StaffRotateContract.StaffRotateView view, ApiResponse r) {
        if (r.isSuccessful()) {
            view.onUploadSuccess();
        } else {
            Logger.t("StaffRotatePresenter").e("uploadSchedule->%s", r.getErrors().get(0).getErrMsg());
            view.onUploadError(r.getErrors().get(0).getErrMsg());
        }
    }

    private void onUploadFailed(StaffRotateContract.StaffRotateView view, Throwable e) {
        Logger.t("StaffRotatePresenter").e("upload->%s", e.getMessage());
        view.onUploadError(e.getMessage());
    }

    /**
     * Saves the angle of one uploaded picture.
     */
    public void uploadRotation(StaffRotateContract.StaffRotateView view, UpdateModel model) {
        // The angle is reduced modulo 360 before it is sent, so 450 goes as "90" and 360 as "0";
        // Java's remainder keeps the sign, so -90 goes as "-90".
        addDisposable(tuneRepository.rotateTune(model.getId(), String.valueOf(model.getAngle() % 360))
                .subscribe(r -> onRotationSaved(view, r), e -> onUploadFailed(view, e)));
    }

    private void onRotationSaved(StaffRotateContract.StaffRotateView view, ApiResponse r) {
        if (r.isSuccessful()) {
            view.onNextUpload();
        } else {
            view.onUploadError(r.getErrors().get(0).getErrMsg());
        }
    }

    /**
     * Adds the uploaded pictures with these ids (picked from the history) to the schedule, with
     * the JSON body {"ids": ["5","6"], "schedule_id": "9"}.
     */
    public void uploadStaffIds(List<String> staffIds, int scheduleId) {
        // Gson writes the ids list as a JSON array and the schedule id as a string, matching the
        // body shape above.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("ids", staffIds);
        dataMap.put("schedule_id", String.valueOf(scheduleId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new Gson().toJson(dataMap));
        // This path has no view argument, so both the answer and a thrown error are reported
        // through getView().
        addDisposable(tuneRepository.copyHistory(body)
                .subscribe(r -> onStaffIdsUploaded(r), e -> onUploadFailed(getView(), e)));
    }

    private void onStaffIdsUploaded(ApiResponse r) {
        if (r.isSuccessful()) {
            getView().onUploadSuccessOnline();
        } else {
            getView().onUploadError(r.getErrors().get(0).getErrMsg());
        }
    }
}
