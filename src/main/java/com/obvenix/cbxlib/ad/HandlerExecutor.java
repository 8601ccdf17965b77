/*
 * Executor that runs each command by posting it to the wrapped Android Handler, so the command
 * runs later on that Handler's looper thread.
 */
package com.obvenix.cbxlib.ad;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor
        implements Executor {
    final Handler handler;
    final CallbackDispatcher dispatcher;

    HandlerExecutor(CallbackDispatcher dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
