/*
 * Runnable queued by CallbackDispatcher.postProgress; when run, it passes the task key and the
 * total and size values, unchanged and in that order, to the task listener's onProgress.
 */
package com.obvenix.cbxlib.ad;

final class ProgressCallbackTask
        implements Runnable {
    final DownloadTask task;
    final long total;
    final long size;
    final CallbackDispatcher dispatcher;

    ProgressCallbackTask(CallbackDispatcher dispatcher, DownloadTask task, long total, long size) {
        this.dispatcher = dispatcher;
        this.task = task;
        this.total = total;
        this.size = size;
    }

    @Override
    public final void run() {
        this.task.getListener().onProgress(this.task.getKey(), this.total, this.size);
    }
}
