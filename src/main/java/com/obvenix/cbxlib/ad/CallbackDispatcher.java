/*
 * Turns download events into callback tasks and posts them through a HandlerExecutor, so every
 * listener call runs on the supplied Handler's looper thread rather than on the caller's thread.
 * Each post method wraps one DownloadTask and that event's values in its own Runnable, and tasks
 * posted to the same Handler run in the order they were posted.
 */
package com.obvenix.cbxlib.ad;

import android.os.Handler;

import java.util.concurrent.Executor;

final class CallbackDispatcher {
    private final Executor executor;

    public CallbackDispatcher(Handler handler) {
        this.executor = new HandlerExecutor(this, handler);
    }

    final void postStart(DownloadTask task, long size) {
        executor.execute(new StartCallbackTask(this, task, size));
    }

    final void postRetry(DownloadTask task) {
        executor.execute(new RetryCallbackTask(this, task));
    }

    final void postProgress(DownloadTask task, long total, long size) {
        executor.execute(new ProgressCallbackTask(this, task, total, size));
    }

    final void postSuccess(DownloadTask task) {
        executor.execute(new SuccessCallbackTask(this, task));
    }

    final void postFailure(DownloadTask task, int errorCode, String msg) {
        executor.execute(new FailureCallbackTask(this, task, errorCode, msg));
    }
}
