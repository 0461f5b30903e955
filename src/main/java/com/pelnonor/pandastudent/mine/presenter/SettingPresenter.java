/*
 * Signs the user out and fetches a Qiniu upload token, reporting each outcome to a SettingContract
 * view. Each request is subscribed through addDisposable. A result counts as successful only when
 * its error list is empty; otherwise the first error's message is shown.
 */
package com.pelnonor.pandastudent.mine.presenter;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.mine.contract.SettingContract;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;
import com.pelnonor.pandastudent.mine.repository.AccountRepository;

public class SettingPresenter<V extends SettingContract.View2> extends BasePresenter<V> {

    private AccountRepository repository = new AccountRepository();

    /**
     *  登出
     */
    public void signOut() {
        // The signing-out state is shown before the request is made, and each outcome then ends in
        // onSignOutSuccess or showSignOutError.
        getView().showSigningOut();
        addDisposable(repository.signOut()
                .subscribe(this::onSignOutResult, this::onSignOutError));
    }

    private void onSignOutResult(SignOutModel model) throws Exception {
        if (model.getErrors().size() == 0) {
            getView().onSignOutSuccess();
        } else {
            getView().showSignOutError(model.getErrors().get(0).getErrMsg());
            com.orhanobut.logger.Logger.t("SettingPresenter").e("signOut->%s",model.getErrors().get(0).getErrMsg());
        }
    }

    private void onSignOutError(Throwable throwable) throws Exception {
        // The throwable's message is shown as the sign-out error, and the throwable itself is
        // logged at debug level.
        getView().showSignOutError(throwable.getMessage());
        Logger.t("SettingPresenter").d(throwable);
    }

    /**
     *  获取七牛Token
     */
    public void fetchQiniuToken() {
        addDisposable(repository.getQiNiuToken()
                .subscribe(this::onQiniuTokenResult, this::logError));
    }

    private void onQiniuTokenResult(QiNiuTokenModel model) throws Exception {
        if (model.getErrors().size() == 0) {
            getView().showQiniuToken(model);
        } else {
            com.orhanobut.logger.Logger.t("SettingPresenter").e("getQiNiuToken->%s", model.getErrors().get(0).getErrMsg());
            getView().showMessage(model.getErrors().get(0).getErrMsg());
        }
    }

    private void logError(Throwable throwable) throws Exception {
        Logger.t("SettingPresenter").d("getQiNiuToken->%s", throwable.toString());
        // A failed token fetch shows the upload_log_error string rather than the throwable's
        // message.
        getView().showMessage(LibBaseApplication.getContext().getString(R.string.upload_log_error));
    }

}
