/*
 * Runnable queued by CallbackDispatcher.postFailure; when run, it passes the task's key, the error
 * code and the message to the task listener's onFailure.
 */
package com.obvenix.cbxlib.ad;

final class FailureCallbackTask
        implements Runnable {
    final DownloadTask task;
    final int errorCode;
    final String msg;
    final CallbackDispatcher dispatcher;

    FailureCallbackTask(CallbackDispatcher dispatcher, DownloadTask task, int errorCode, String msg) {
        this.dispatcher = dispatcher;
        this.task = task;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public final void run() {
        this.task.getListener().onFailure(this.task.getKey(), this.errorCode, this.msg);
    }
}
