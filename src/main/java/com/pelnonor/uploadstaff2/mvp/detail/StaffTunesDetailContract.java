package com.pelnonor.uploadstaff2.mvp.detail;

import com.pelnonor.uploadstaff2.mvp.base.StaffTuneView;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;

import java.util.List;

public interface StaffTunesDetailContract {
  /**
   * Adds the detail list callback, which StaffDetailPresenter calls only with a non-empty list.
   */
  interface TunesDetailView extends StaffTuneView {

    /**
     * Show the data of the staff tunes detail data.
     *
     * @param tunes The data of the staff tunes detail.
     */
    void showTunesDetail(List<StaffTunesDetailModel.TunesModel> tunes);
  }
}
