package ssp.sdk.core.callback;

/**
 * <p>请求回调，在主线程调用</p>
 */
public interface RequestCallback<T> {

    void onRequestSuccess(T response);

    /**
     * @param e        the failure (connection, HTTP status or JSON)
     * @param response the parsed answer when there is one, else null
     */
    void onRequestFailed(Exception e, T response);
}
