/*
 * Keeps one process-wide set of executors behind a lazily created singleton: a cached thread pool
 * for short background tasks and a handler on the main looper for UI work. Immediate and delayed
 * main-thread tasks share that handler, so they run one at a time in queue order on the main
 * thread.
 */
package com.zendera.module_base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pool for short background work plus the main thread.
 */
public class AppExecutors {

    /**
     * volatile lets the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile AppExecutors instance;

    /**
     * The cached pool creates threads on demand and reuses idle ones, with no upper bound on how
     * many it holds.
     */
    private final ExecutorService shortWork = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks are always posted, even from the main thread, so they run later and never inline.
     */
    private final Executor mainThread = mainHandler::post;

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public void executeShortWork(Runnable runnable) {
        shortWork.execute(runnable);
    }

    public Executor mainThread() {
        return mainThread;
    }

    public void executeInMainThread(Runnable runnable) {
        mainThread.execute(runnable);
    }

    public void executeInMainThreadDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
