package com.zendera.module_base.retrofit.result;

/**
 * The server's envelope: resultCode 0 is success, obj the payload, msg the message.
 */
public class HttpResult<T> {
    public int resultCode;
    public String msg;
    public T obj;

    public T getObj() {
        return obj;
    }
}
