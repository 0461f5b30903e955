/*
 * Builds a function for RxJava retryWhen that resubscribes after a growing delay and stops after
 * three retries.
 */
package com.pelnonor.core.base;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryUtils {

    public static Function<? super Observable<Throwable>, ? extends ObservableSource<?>> retry(final String TAG) {
        return observable -> applyRetry(TAG, observable);
    }

    private static ObservableSource<?> applyRetry(String TAG, Observable<Throwable> observable) throws Exception {

        // 执行数
        final AtomicInteger counter = new AtomicInteger();
        return observable
                .flatMap((Function<Throwable, ObservableSource<Long>>) throwable -> {
                    // The counter starts at 0 and goes up on every error. Errors one to three wait
                    // 1, 2 and 3 seconds, and the fourth error is passed downstream, which ends
                    // the retrying.
                    if (counter.getAndIncrement() == 3) {
                        return Observable.error(throwable);
                    }
                    Logger.t(TAG).d("retry");
                    return Observable.timer(counter.get(), TimeUnit.SECONDS);
                });
    }
}
