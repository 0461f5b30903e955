/*
 * Defines the view callbacks the login presenter drives: loading state, error text, login success
 * details and verification-code outcomes.
 */
package com.pelnonor.pandastudent.login.contract;

import com.pelnonor.core.mvp.BaseView;

public interface LoginContract {

    interface LoginView extends BaseView {

        void showLoading();

        void showError(String msg);

        void onLoginSuccess(boolean isNameEmpty, boolean isFirstLogin,int popupNum);

        void hideLoading();

        void onVerCodeSent();

        void onVerCodeError();
    }

}
