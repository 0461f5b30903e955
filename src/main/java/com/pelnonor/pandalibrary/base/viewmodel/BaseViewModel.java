/*
 * Base ViewModel that collects Rx subscriptions in one CompositeDisposable and disposes them all
 * in onCleared. It also turns throwables into client-side ErrorsModel entries.
 */
package com.pelnonor.pandalibrary.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel {

    private CompositeDisposable disposables = new CompositeDisposable();

    protected ErrorsModel toErrorModel(Throwable throwable) {
        ErrorsModel errorsModel = new ErrorsModel();
        errorsModel.setErrType(ErrorsModel.ERROR_TYPE_FROM_CLIENT);
        // The message may be null for a throwable created without one.
        errorsModel.setErrMsg(throwable.getMessage());
        return errorsModel;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every added subscription but keeps the container usable.
        disposables.clear();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
