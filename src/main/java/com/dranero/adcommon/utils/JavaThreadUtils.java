/*
 * Runs tasks off the caller's thread on one shared cached pool.
 */
package com.dranero.adcommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JavaThreadUtils {
    /**
     * Creates threads on demand and reuses idle ones.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    /**
     * 在工作线程中执行
     */
    public static void runWorkThread(Runnable runnable) {
        WORKERS.execute(runnable);
    }
}
