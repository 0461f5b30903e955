// Stand-in for CC component bus 2.x worker pool (com.billy.cc.core.component.g, shipped with an
// obfuscated name), not served. Async calls and threadPool tasks run on its daemon threads.
package com.billy.cc.core.component;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class g {
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cc-pool-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private g() {
    }

    public static void threadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
