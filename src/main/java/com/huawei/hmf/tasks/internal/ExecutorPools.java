/*
 * Supplies executors: a fresh thread pool sized from the processor count on each call, and one
 * shared executor that posts work to the Android main looper.
 */
package com.huawei.hmf.tasks.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorPools {

    private static final ExecutorPools INSTANCE = new ExecutorPools();
    static final int CORE_POOL_SIZE;
    private static final int CPU_COUNT;
    static final int MAX_POOL_SIZE;
    private final Executor mainThreadExecutor = new MainThreadExecutor();

    static {
        // Worked example: with 4 available processors, the core size is 5 and the maximum is 9.
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    }

    /**
     * Return a thread pool executor of {@code CORE_POOL_SIZE}.
     *
     * @return the new background executor.
     */
    public static ExecutorService newBackgroundExecutor() {
        // Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor queues extra work
        // rather than starting threads beyond the core size.
        ThreadPoolExecutor executorService =
                new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>());
        // With core timeout on and a one-second keep-alive, every idle thread, core ones included,
        // ends after a second, so an unused pool holds no threads.
        executorService.allowCoreThreadTimeOut(true);
        return executorService;
    }

    /**
     * Get a executor allow the caller runnable task to be executed in main thread.
     *
     * @return main thread executor.
     */
    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    static final class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
