/*
 * Fetches the recent full tune history from the repository and passes the result to the view. The
 * view gets the tune list, or the empty state when the list is null or has no entries. A server
 * failure gives it the text of the first error entry, and a failed request gives it a load error.
 * The subscription is handed to addDisposable.
 */
package com.pelnonor.uploadstaff2.mvp.history;

import com.logging.core.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.repository.StaffTuneHistoryRepository;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;

public class StaffHistoryPresenter<V extends StaffHistoryContract.HistoryView>
    extends BasePresenter<V> {

  private StaffTuneHistoryRepository historyRepository = new StaffTuneHistoryRepository();

  /**
   * Load the staff tune history data.
   */
  public void loadHistory() {
    addDisposable(
        historyRepository.getRecentTuneFullHistoryList().subscribe(
            model -> handleHistoryResponse(model), error -> logError(error)));
  }

  private void handleHistoryResponse(StaffTuneFullHistoryModel fullHistoryModel) throws Exception {
    if (fullHistoryModel.isSuccessful()) {
      // The null check comes first, so a missing list shows the empty state instead of throwing on
      // size().
      if (fullHistoryModel.getTunes() != null && fullHistoryModel.getTunes().size() != 0) {
        getView().showHistory(fullHistoryModel.getTunes());
      } else {
        getView().showEmpty();
      }
    } else {
      String message = fullHistoryModel.getErrors().get(0).getErrMsg();
      Logger.tag("StaffHistoryPresenter").error("getRecentTuneFullHistoryList->%s", message);
      // A server error reaches the view twice with the same text: once through the generic error
      // message and once through the history-specific callback.
      getView().showErrorMessage(message);
      getView().showHistoryError(message);
    }
  }

  private void logError(Throwable error) throws Exception {
    Logger.tag("StaffHistoryPresenter").error("getRecentTuneFullHistoryList->%s", error.getMessage());
    getView().showLoadError();
  }
}
