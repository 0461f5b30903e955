/*
 * Runs the registration submit: it shows loading, sends the form through RegisterRepository and
 * reports the outcome to the view. A response that arrives but is not successful counts as a
 * failure and shows the server's first error message. A thrown error shows a generic network error
 * string instead. Both paths hide the loading indicator.
 */
package com.pelnonor.pandastudent.register.presenter;

import com.logging.core.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.register.contract.RegisterContract;
import com.pelnonor.pandastudent.register.repository.RegisterRepository;
import com.pelnonor.pandastudent.register.model.RegisterModel;
import com.pelnonor.pandastudent.register.model.UserBodyModel;

public class RegisterPresenter<V extends RegisterContract.RegisterView> extends BasePresenter<V> {
    private RegisterRepository repository;

    public RegisterPresenter() {
        repository = new RegisterRepository();
    }

    public void submitUserInfo(UserBodyModel userBody) {
        getView().showLoading();
        // The subscription is passed to addDisposable so the base presenter tracks it.
        addDisposable(repository.submitUserInfo(userBody)
                .subscribe(result -> onSubmitSuccess(result),
                        error -> logError(error)));
    }

    //网络请求成功之后执行的方法
    private void onSubmitSuccess(RegisterModel registerModel) throws Exception {
        getView().hideLoading();
        // hideLoading runs before the branch, so the indicator goes away for both success and
        // failure.
        if (registerModel.isSuccess()) {
            getView().onRegisterSuccess(registerModel);
        } else {
            Logger.tag("RegisterPresenter").error("submitUserInfo->%s", registerModel.getErrors().get(0).getErrMsg());
            getView().onRegisterFailed();
            getView().showError(registerModel.getErrors().get(0).getErrMsg());
        }
    }

    private void logError(Throwable error) throws Exception {
        Logger.tag("RegisterPresenter").error("submitUserInfo->%s", error.getMessage());
        // The message shown comes from a string resource; the throwable's own message is only
        // logged.
        getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
        getView().hideLoading();
    }
}
