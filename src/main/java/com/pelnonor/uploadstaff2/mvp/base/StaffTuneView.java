package com.pelnonor.uploadstaff2.mvp.base;

import com.pelnonor.core.mvp.BaseView;

/**
 * Base view contract extended by the detail and history views. Presenters call showEmpty for
 * successful empty results and showLoadError when the request itself fails.
 */
public interface StaffTuneView extends BaseView {

  /**
   * Show the loading view to user.
   */
  void showLoading();

  /**
   * Hide the loading view and show the warning message to user.
   *
   * @param message The message that user want to know.
   */
  void showErrorMessage(String message);

  /**
   * User get the process of the upload tune process
   *
   * @param process The process of the tune
   */
  void showUploadProgress(int process);

  /**
   * User get the upload success result.
   */
  void showUploadSuccess();

  /**
   * Show the load error event.
   */
  void showLoadError();

  /**
   * User get the empty result and no need to fill this.
   */
  void showEmpty();

  /**
   * The user get the load result back and hide the load view.
   */
  void hideLoading();
}
