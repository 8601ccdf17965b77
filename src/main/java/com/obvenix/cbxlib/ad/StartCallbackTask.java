/*
 * Runnable queued by CallbackDispatcher.postStart; when run, it passes the task's key and the size
 * value to the task listener's onStart.
 */
package com.obvenix.cbxlib.ad;

final class StartCallbackTask
        implements Runnable {
    final DownloadTask task;
    final long size;
    final CallbackDispatcher dispatcher;

    StartCallbackTask(CallbackDispatcher dispatcher, DownloadTask task, long size) {
        this.dispatcher = dispatcher;
        this.task = task;
        this.size = size;
    }

    @Override
    public final void run() {
        this.task.getListener().onStart(this.task.getKey(), this.size);
    }
}
