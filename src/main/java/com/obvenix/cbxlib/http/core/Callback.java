/*
 * Single-method hook through which the request classes hand their finished result to the caller.
 */
package com.obvenix.cbxlib.http.core;

public interface Callback<T> {
    void onResult(T result);
}
