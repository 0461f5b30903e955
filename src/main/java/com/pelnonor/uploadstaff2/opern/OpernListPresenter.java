/*
 * Loads paged opern lists for a book from StaffOpernRepository and sends a chosen set of opern ids
 * to be uploaded against a schedule. Success of a list response is judged by an empty error list,
 * not by a success flag. An empty first page shows the empty state, while an empty later page
 * triggers showNoMoreData. The upload path calls showLoading before the request, and both its
 * result and its error callback end by calling hideLoading.
 */
package com.pelnonor.uploadstaff2.opern;

import com.google.gson.Gson;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.StaffOpernListModel;
import com.pelnonor.uploadstaff2.repository.StaffOpernRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OpernListPresenter<V extends OpernListContract.View2> extends BasePresenter<V> {
    private StaffOpernRepository repository = new StaffOpernRepository();

    public void loadOperns(int book_id, String keyword, int page) {
        addDisposable(repository.getOpernList(book_id, keyword, page, 10)
                .subscribe(r -> onOpernsLoaded(r)
                        , e -> onOpernsError(e)));
    }

    private void onOpernsLoaded(StaffOpernListModel r) throws Exception {
        if (r.getErrors().size() == 0) {
            if (r.getOperns().size() != 0) {
                getView().showOperns(r.getOperns());
            } else {
                getView().showEmpty();
            }
        } else {
            String errorsMsg = r.getErrors().get(0).getErrMsg();
            com.orhanobut.logger.Logger.t("StaffListPresenter").e("getStaff->%s", errorsMsg);
            getView().showErrorMessage(errorsMsg);
            getView().showError(errorsMsg);

        }
    }

    private void onOpernsError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffListPresenter").e("getStaff->%s", e.getMessage());
        getView().showLoadError();
    }

    public void loadMoreOperns(int book_id, String keyword, int page) {
        addDisposable(repository.getOpernList(book_id, keyword, page, 10)
                .subscribe(r -> onMoreOpernsLoaded(r)
                        , e -> onMoreOpernsError(e)));
    }

    private void onMoreOpernsLoaded(StaffOpernListModel r) throws Exception {
        if (r.getErrors().size() == 0) {
            if (r.getOperns().size() != 0) {
                getView().showMoreOperns(r.getOperns());
            } else {
                getView().showNoMoreData();
            }
        } else {
            com.orhanobut.logger.Logger.t("StaffListPresenter").e("getStaffMore->%s", r.getErrors().get(0).getErrMsg());
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
        }
    }

    private void onMoreOpernsError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffListPresenter").e("getStaffMore onError:" + e.toString());
        // A failure on a later page is reported through showUploadProgress with the network_error
        // string rather than through showErrorMessage.
        getView().showUploadProgress(R.string.network_error);
    }


    /**
     * Builds a JSON body with Gson from a HashMap, for example ids "3" and "7" with schedule 12
     * give opern_ids as the array ["3","7"] and schedule_id as the string "12", since
     * String.valueOf turns the int into text before serialisation.
     */
    public void uploadOperns(List<String> opern_ids, int schedule_id) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("opern_ids", opern_ids);
        System.out.println("staffId2:" + opern_ids.toString());
        System.out.println("staffId2:" + dataMap.toString());
        dataMap.put("schedule_id", String.valueOf(schedule_id));
        Gson gson = new Gson();
        String gsonString = gson.toJson(dataMap);

        // The media type declares UTF-8 JSON, and RequestBody.create encodes the string with that
        // charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gsonString);
        // The loading indicator is shown before subscribing; onUploadResult and logError each call
        // hideLoading at their end.
        getView().showLoading();
        addDisposable(repository.uploadOpernList(body)
                .subscribe(a -> onUploadResult((ApiResponse) a), e -> logError(e)));
    }

    private void onUploadResult(ApiResponse r) throws Exception {
        if (r.isSuccessful()) {
            getView().showUploadSuccess();
        } else {
            com.orhanobut.logger.Logger.t("StaffListPresenter").e("uploadStaffList->%s", r.getErrors().get(0).getErrMsg());
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
        }
        // Runs after either branch, so the indicator clears whether or not the server reported an
        // error.
        getView().hideLoading();
    }

    private void logError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffListPresenter").e("uploadStaffList->%s", e.getMessage());
        getView().showErrorMessage(e.getMessage());
        getView().hideLoading();
    }
}
