package com.pelnonor.pandalibrary.base;

import io.reactivex.a.b.a;
import io.reactivex.m;
import io.reactivex.q;
import io.reactivex.r;

public class RxSchedulers {

    /**
     * Transformer for IO_MAIN work
     *
     * @param <T> type
     * @return transformer
     */
    public static <T> r<T, T> ioMainTransformer() {
        // Each call returns a new transformer that applies the same two scheduler calls to its
        // upstream.
        return observable -> applyIoMain(observable);
    }

    /**
     * Apply IO_MAIN schedulers
     */
    private static q applyIoMain(m observable) {
        // Works on raw types, so the element type T passes through without a compile-time check.
        return observable.b(io.reactivex.f.a.b()).a(a.a());
    }
}
