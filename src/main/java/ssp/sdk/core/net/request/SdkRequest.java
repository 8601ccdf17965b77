/*
 * Typed request that passes method, URL, parameters, target class and callback unchanged to the
 * base Request constructor.
 */
package ssp.sdk.core.net.request;

import java.util.Map;

import app.net.core.Request;
import ssp.sdk.core.callback.RequestCallback;

/**
 * <p>SDK接口请求</p>
 */
public class SdkRequest<T> extends Request<T> {

    public SdkRequest(String method, String url, Map<String, String> params, Class<T> type, RequestCallback<T> callback) {
        super(method, url, params, type, callback);
    }
}
