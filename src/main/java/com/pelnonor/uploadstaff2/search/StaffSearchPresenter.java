/*
 * Runs keyword searches through StaffSearchRepository, pages through the results, and uploads a
 * set of opern ids against a schedule. The first search checks the isSuccess flag and shows the
 * empty state only when both the book and the opern lists are empty. A later page instead checks
 * the error list and hands the whole model to showSearchResult. The upload builds the same JSON
 * shape as the opern list upload and calls showLoading before the request and hideLoading in both
 * of its callbacks.
 */
package com.pelnonor.uploadstaff2.search;

import com.google.gson.Gson;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.search.StaffSearchModel;
import com.pelnonor.uploadstaff2.repository.StaffSearchRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StaffSearchPresenter<V extends StaffSearchContract.View2> extends BasePresenter<V> {

    private StaffSearchRepository repository = new StaffSearchRepository();


    public void searchStaff(String keyword, int orderBy, int page) {
        addDisposable(repository.searchStaff(keyword, orderBy, page)
                .subscribe(r -> onSearchLoaded(r), e -> onSearchError(e)));
    }

    private void onSearchLoaded(StaffSearchModel r) throws Exception {
        if (r.isSuccess()) {
            // Both lists must be empty for the empty state; one book with zero operns still goes
            // to showSearchItems.
            if (r.getBooks().size() == 0 && r.getOperns().size() == 0) {
                getView().showEmpty();
            } else {
                getView().showSearchItems(r.getBooks(), r.getOperns());
            }
        } else {
            // Search errors read getMessage, whereas the upload response in this class reads
            // getErrMsg.
            String errorMsg = r.getErrors().get(0).getMessage();
            com.orhanobut.logger.Logger.t("StaffSearchPresenter").e("getStaffSearchList->%s", errorMsg);
            getView().showError(errorMsg);
        }
    }

    private void onSearchError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffSearchPresenter").e("getStaffSearchList->%s", e.getMessage());
        getView().showLoadError();
    }

    public void loadMoreStaff(String keyword, int orderBy, int page) {
        addDisposable(repository.searchStaff(keyword, orderBy, page)
                .subscribe(r -> onLoadMoreLoaded(r), e -> onLoadMoreError(e)));
    }

    private void onLoadMoreLoaded(StaffSearchModel r) throws Exception {
        // A null error list counts as success here, so the model reaches showSearchResult without
        // any success flag being checked.
        if (r.getErrors() != null && r.getErrors().size() != 0) {
            com.orhanobut.logger.Logger.t("StaffSearchPresenter").e("getStaffSearchMore->%s", r.getErrors().get(0).getMessage());
            getView().showErrorMessage(r.getErrors().get(0).getMessage());
        } else {
            getView().showSearchResult(r);
        }
    }

    private void onLoadMoreError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffSearchPresenter").e("getStaffSearchMore->%s", e.getMessage());
        getView().showUploadProgress(R.string.network_error);
    }

    /**
     * A Set holds each id once, so adding "5" twice sends it once; Gson writes the set as a JSON
     * array next to schedule_id as a string.
     */
    public void uploadStaffList(Set<String> opern_ids, int schedule_id) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("opern_ids", opern_ids);
        dataMap.put("schedule_id", String.valueOf(schedule_id));
        Gson gson = new Gson();
        String gsonString = gson.toJson(dataMap);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gsonString);
        getView().showLoading();
        addDisposable(repository.uploadStaffList(body).subscribe(r -> onUploadResult(r), e -> logError(e)));
    }

    private void onUploadResult(ApiResponse r) throws Exception {
        if (r.isSuccessful()) {
            getView().showUploadSuccess();
        } else {
            com.orhanobut.logger.Logger.t("StaffSearchPresenter").e("uploadStaffList->%s", r.getErrors().get(0).getErrMsg());
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
        }
        // Runs after both branches, so the loading shown in uploadStaffList is cleared either way.
        getView().hideLoading();
    }

    private void logError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffSearchPresenter").e("uploadStaffList->%s", e.getMessage());
        getView().showErrorMessage(e.getMessage());
        getView().hideLoading();
    }
}
