/*
 * Screen callbacks the feedback presenter drives: a loading indicator and the send outcome.
 */
package com.pelnonor.pandastudent.feedback.contract;

import com.pelnonor.core.mvp.BaseView;

public interface FeedbackContract {


  interface FeedbackView extends BaseView {

    void showLoading();

    void hideLoading();

    void showSendSuccess();

    void showSendFailure();

  }

}
