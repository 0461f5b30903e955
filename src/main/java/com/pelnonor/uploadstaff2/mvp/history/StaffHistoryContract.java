package com.pelnonor.uploadstaff2.mvp.history;

import com.pelnonor.uploadstaff2.mvp.base.StaffTuneView;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;

import java.util.List;

public interface StaffHistoryContract {
  /**
   * StaffHistoryPresenter calls showHistory only with a non-empty list, and showHistoryError only
   * alongside showErrorMessage.
   */
  interface HistoryView extends StaffTuneView {

    /**
     * Show the staff history (data).
     *
     * @param tunes The history result.
     */
    void showHistory(List<StaffTuneFullHistoryModel.TuneFullHistoryModel> tunes);

    /**
     * Show the staff history error.
     *
     * @param message The error message.
     */
    void showHistoryError(String message);
  }
}
