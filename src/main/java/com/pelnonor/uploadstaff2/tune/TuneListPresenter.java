/*
 * Loads a page of tunes for an opern, filtered by parts and ordered by orderBy, and uploads an
 * array of ids through StaffTuneRepository. Unlike the other presenters here, it writes nothing to
 * the logger, and failures surface only on the view.
 */
package com.pelnonor.uploadstaff2.tune;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.StaffTuneListModel;
import com.pelnonor.uploadstaff2.repository.StaffTuneRepository;

public class TuneListPresenter<V extends TuneListContract.View2> extends BasePresenter<V> {

    private StaffTuneRepository repository = new StaffTuneRepository();

    public void loadTunes(int opern_id, String parts, int orderBy, int page) {
        addDisposable(repository.getTuneList(opern_id, parts, orderBy, page)
                .subscribe(r -> onTunesLoaded(r), e -> onTunesError(e)));
    }

    private void onTunesLoaded(StaffTuneListModel r) throws Exception {
        if (r.isSuccessful()) {
            // There is no empty check, so an empty list goes straight to showTunes.
            getView().showTunes(r.getTunes());
        } else {
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
            getView().showError(r.getErrors().get(0).getErrMsg());
        }
    }

    /**
     * A network failure is reported twice, as the load error state and as the network_error string
     * through showUploadProgress.
     */
    private void onTunesError(Throwable e) throws Exception {
        getView().showLoadError();
        getView().showUploadProgress(R.string.network_error);
    }

    /**
     * The loading shown here is cleared by hideLoading at the end of both onUploadResult and
     * logError.
     */
    public void uploadTunes(int opern_id[]) {
        getView().showLoading();
        addDisposable(repository.uploadTunes(opern_id)
                .subscribe(a -> onUploadResult((ApiResponse) a), e -> logError(e)));
    }

    private void onUploadResult(ApiResponse r) throws Exception {
        if (r.isSuccessful()) {
            getView().onUploadSuccess();
        } else {
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
        }
        getView().hideLoading();
    }

    private void logError(Throwable e) throws Exception {
        getView().showUploadProgress(R.string.network_error);
        getView().hideLoading();
    }
}
