/*
 * Process-wide singleton that owns one HandlerThread. enqueue posts each request as a what-0
 * message to a DispatchHandler on that thread, which passes it to a ThreadPool worker. enqueue
 * returns at once, and results reach each request's listener on a pool thread rather than the
 * caller's thread.
 */
package com.obvenix.cbxlib.http.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class RequestDispatcher {
  private static final String TAG = RequestDispatcher.class.getName();
  private  static volatile RequestDispatcher instance;
  private HandlerThread thread;
  private Handler handler;

  private RequestDispatcher() {
    thread = null;
  }

  /**
   * Double-checked locking on the volatile field. The thread is started and its looper obtained
   * before instance is published, so no caller sees a dispatcher without a handler.
   */
  public static RequestDispatcher getInstance() {
    if (null == instance) {
      synchronized (RequestDispatcher.class) {
        if (null == instance) {
          RequestDispatcher dispatcher = new RequestDispatcher();
          dispatcher.thread = new HandlerThread(TAG);
          dispatcher.thread.start();
          dispatcher.handler = new DispatchHandler(dispatcher, dispatcher.thread.getLooper());
          instance = dispatcher;
        }
      }
    }
    return instance;
  }

  public final void enqueue(BaseRequest request) {
      Message msg = handler.obtainMessage();
      msg.what = 0;
      msg.obj = request;
      handler.sendMessage(msg);
  }
}
