/*
 * Gives a reusable transformer, applied with compose(RxSchedulers.ioMainTransformer()), that runs
 * subscription work on the IO scheduler and delivers results on the Android main thread.
 */
package com.pelnonor.pandalibrary.base;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxSchedulers {

    /**
     * Transformer for IO_MAIN work
     *
     * @param <T> type
     * @return transformer
     */
    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return observable -> applyIoMain(observable);
    }

    /**
     * Apply IO_MAIN schedulers
     */
    private static ObservableSource applyIoMain(Observable observable) {
        // subscribeOn sets the upstream thread wherever it appears, while observeOn affects only
        // what follows it, so subscriber callbacks run on the main thread.
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
