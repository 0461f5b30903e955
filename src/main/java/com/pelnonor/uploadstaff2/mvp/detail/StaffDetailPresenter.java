/*
 * Loads detail records for an array of tune ids from the repository and reports the outcome to the
 * attached view. The view gets the tunes, the empty state, the server's first error message, or a
 * load error when the stream fails. The subscription is handed to addDisposable.
 */
package com.pelnonor.uploadstaff2.mvp.detail;

import com.logging.core.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.repository.StaffTunesDetailRepository;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;

public class StaffDetailPresenter<V extends StaffTunesDetailContract.TunesDetailView>
    extends BasePresenter<V> {

  private StaffTunesDetailRepository repository = new StaffTunesDetailRepository();

  /**
   * Load the staff tunes detail data.
   *
   * @param tunesIds The ids of the tunes.
   */
  public void loadTunesDetail(int[] tunesIds) {
    addDisposable(repository.getTunesDetail(tunesIds)
        .subscribe(
            model -> handleDetailResponse(model), error -> logError(error)));
  }

  private void handleDetailResponse(StaffTunesDetailModel model) throws Exception {
    if (model.isSuccessful()) {
      // A successful response with an empty list shows the empty state, not an empty detail list.
      if (!model.isListEmpty()) {
        getView().showTunesDetail(model.getTunes());
      } else {
        getView().showEmpty();
      }
    } else {
      // Only the first entry of the error list is logged and shown, so a failed response is
      // expected to carry at least one error.
      Logger.tag("StaffDetailPresenter")
          .error("getStaffBookPicture->%s", model.getErrors().get(0).getErrMsg());
      getView().showErrorMessage(model.getErrors().get(0).getErrMsg());
    }
  }

  private void logError(Throwable error) throws Exception {
    Logger.tag("StaffDetailPresenter").error("getStaffBookPicture->%s", error.getMessage());
    getView().showLoadError();
  }
}
