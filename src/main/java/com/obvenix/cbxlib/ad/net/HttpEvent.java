package com.obvenix.cbxlib.ad.net;

import com.obvenix.cbxlib.http.request.HttpResult;

/**
 * Result of one HttpClient call, handed to its callback on the main thread: requestCode tags the
 * call, result is the parsed body (the raw body without a parser), error is set on failure.
 */
public final class HttpEvent {
    public int requestCode;
    public Object result;
    public HttpResult error;

    public interface HttpCallback {
        void onResult(Object event);

        void onError(Object event);
    }
}
