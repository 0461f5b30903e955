/*
 * Ties a presenter to one view and collects the Rx subscriptions it starts, so they can all be
 * ended together. Call attachView before subscribing. The subscribing overloads apply the
 * io-to-main transformer, subscribe, and pass the result to addDisposable(Disposable), which keeps
 * it only while a view is attached. detachView disposes everything collected and drops the view.
 */
package com.pelnonor.core.mvp;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.base.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BasePresenter<V extends BaseView> {

    private V view;

    /**
     * detachView uses clear(), not dispose(), so this container stays usable and the presenter can
     * be attached again later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V v) {
        view = v;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * With no view attached, the disposable is logged and disposed at once, and never reaches
     * disposables.
     */
    public void addDisposable(Disposable disposable) {
        if (view == null) {
            Logger.t("BasePresenter").d("addDisposable in presenter need a view!");
            disposable.dispose();
            return;
        }
        disposables.add(disposable);
    }

    /**
     * subscribe runs before the view check, so with no view the stream is started and then
     * disposed at once.
     */
    public <T> void addDisposable(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        addDisposable(observable
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(onNext, onError));
    }

    /**
     * Errors go to logError instead of being left without a handler, so a failed stream only logs
     * its message.
     */
    public <T> void addDisposable(Observable<T> observable, Consumer<? super T> onNext) {
        addDisposable(observable
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(onNext, BasePresenter::logError));
    }

    private static void logError(Throwable throwable) throws Exception {
        Logger.t("BasePresenter").d("addDisposable->%s", throwable.getMessage());
    }
}
