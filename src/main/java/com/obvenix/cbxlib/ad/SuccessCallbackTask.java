/*
 * Runnable queued by CallbackDispatcher.postSuccess; when run, it passes the task's key and the
 * task's result to the listener's onSuccess.
 */
package com.obvenix.cbxlib.ad;

final class SuccessCallbackTask
        implements Runnable {
    final DownloadTask task;
    final CallbackDispatcher dispatcher;

    SuccessCallbackTask(CallbackDispatcher dispatcher, DownloadTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.getListener().onSuccess(this.task.getKey(), this.task.getResult());
    }
}
