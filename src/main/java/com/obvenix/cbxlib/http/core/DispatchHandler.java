/*
 * Runs on the dispatcher's HandlerThread looper. Each message with what 0 that carries a
 * BaseRequest is wrapped in a DispatchTask and handed to ThreadPool, so network work leaves the
 * looper thread; other messages are dropped.
 */
package com.obvenix.cbxlib.http.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvenix.cbxlib.http.pool.ThreadPool;

final class DispatchHandler extends Handler {
  final RequestDispatcher dispatcher;

  DispatchHandler(RequestDispatcher dispatcher, Looper looper) {
    super(looper);
    this.dispatcher = dispatcher;
  }

  @Override
  public final void handleMessage(Message msg) {
    if ( msg.what == 0 && msg.obj != null && msg.obj instanceof BaseRequest ) {
      ThreadPool.getInstance().execute(new DispatchTask( dispatcher, (BaseRequest) msg.obj));
    }
  }
}
