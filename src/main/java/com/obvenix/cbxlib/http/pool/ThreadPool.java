/*
 * A process-wide executor with four fixed threads, created eagerly with the class. Tasks beyond
 * the four running ones wait in the executor's queue.
 */
package com.obvenix.cbxlib.http.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool the request dispatcher runs its requests on.
 */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
