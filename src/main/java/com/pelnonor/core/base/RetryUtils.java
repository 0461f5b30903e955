package com.pelnonor.core.base;

import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

public class RetryUtils {

    public static Function<? super Flowable<Throwable>, ? extends Publisher<?>> retry(final String TAG) {
        return flowable -> applyRetry(TAG, flowable);
    }

    private static Publisher applyRetry(String TAG, Flowable flowable) throws Exception {

        // 执行数
        final AtomicInteger counter = new AtomicInteger();
        return flowable.b((Predicate<Throwable>) throwable -> counter.getAndIncrement() != 3)
                .a((Function<Throwable, Publisher>) throwable -> {
                    Logger.t(TAG).d((Object) "retry");
                    return Flowable.b(counter.get(), TimeUnit.SECONDS);
                });
    }
}
