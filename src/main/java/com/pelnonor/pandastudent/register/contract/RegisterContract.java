/*
 * Callbacks RegisterPresenter uses to drive the registration screen: a loading indicator around
 * the request, plus the success, failure and error-message outcomes.
 */
package com.pelnonor.pandastudent.register.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.register.model.RegisterModel;

public interface RegisterContract {

    interface RegisterView extends BaseView {

        void showLoading();

        void onRegisterSuccess(RegisterModel model);

        void showError(String message);

        void hideLoading();

        void onRegisterFailed();
    }
}
