package com.dranero.reward.http.simple;

/** Receives a request's result on the main thread. */
public abstract class SimpleCallback<V> {
    public abstract void onResponse(SimpleResponse<V, String> response);

    public void onException(Exception e) {
    }
}
