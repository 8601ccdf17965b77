package com.obvenix.cbxlib.http.core;

/**
 * Called on the pool thread, not on the main thread.
 */
public interface Callback2<T> {
    void onResult(T result);
}
