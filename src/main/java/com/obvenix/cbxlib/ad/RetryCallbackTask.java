/*
 * Runnable queued by CallbackDispatcher.postRetry; when run, it calls the task listener's onRetry
 * with the task's key.
 */
package com.obvenix.cbxlib.ad;

final class RetryCallbackTask
        implements Runnable {
    final DownloadTask task;
    final CallbackDispatcher dispatcher;

    RetryCallbackTask(CallbackDispatcher dispatcher, DownloadTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.getListener().onRetry(this.task.getKey());
    }
}
