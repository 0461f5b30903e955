package com.pelnonor.core.mvp;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.base.RxSchedulers;

import io.reactivex.c.f;
import io.reactivex.m;

/**
 * Holds at most one view. Work registered through addDisposable is tied to the attach/detach
 * cycle.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    private io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();

    public void attachView(V v) {
        view = v;
    }

    /**
     * disposables is handled before the view is cleared. After this call view is null, so later
     * addDisposable calls are rejected.
     */
    public void detachView() {
        disposables.a();
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * With no view attached, the disposable is only logged and never reaches disposables, so
     * detachView cannot clear it.
     */
    public void addDisposable(io.reactivex.disposables.b disposable) {
        if (view == null) {
            Logger.t("BasePresenter").d((Object) "addDisposable in presenter need a view!");
            return;
        }
        disposables.a(disposable);
    }

    public <T> void addDisposable(m<T> observable, f<? super T> onNext, f<? super Throwable> onError) {
        addDisposable(observable
                .a(RxSchedulers.switchThread())
                .a(onNext, onError));
    }

    /**
     * Without an onError, failures go only to logError and are not passed on to the caller.
     */
    public <T> void addDisposable(m<T> observable, f<? super T> onNext) {
        addDisposable(observable
                .a(RxSchedulers.switchThread())
                .a(onNext, BasePresenter::logError));
    }

    /**
     * Only the message is logged, which may be null, and the stack trace is dropped.
     */
    private static void logError(Throwable throwable) throws Exception {
        Logger.t("BasePresenter").d("addDisposable->%s", throwable.getMessage());
    }
}
