package ssp.sdk.core.net;

import java.util.LinkedHashMap;
import java.util.Map;

import app.net.core.RequestQueue;
import app.net.toolbox.ClientFactory;
import ssp.sdk.core.callback.RequestCallback;
import ssp.sdk.core.net.request.SdkRequest;

/**
 * <p>SDK接口请求入口</p>
 * The maps that ApiUtils builds hold the URL under {@link #URL}; their other entries are the request's parameters.
 * The answer is JSON parsed into the class given; the callback runs on the main thread.
 */
public class HttpRequest {

    public static final String URL = "url";

    private static RequestQueue queue;

    /** GET, the parameters in the query string. */
    public static <T> void send(Map<String, String> api, Class<T> type, RequestCallback<T> callback) {
        add("GET", api, type, callback);
    }

    /** POST, the parameters as a form body. */
    public static <T> void sendWithParams(Map<String, String> api, Class<T> type, RequestCallback<T> callback) {
        add("POST", api, type, callback);
    }

    /** Same as {@link #send}. */
    public static <T> void request(Map<String, String> api, Class<T> type, RequestCallback<T> callback) {
        add("GET", api, type, callback);
    }

    private static synchronized <T> void add(String method, Map<String, String> api, Class<T> type, RequestCallback<T> callback) {
        if (queue == null) {
            queue = ClientFactory.newRequestQueue(null);
        }
        Map<String, String> params = new LinkedHashMap<>(api);
        String url = params.remove(URL);
        queue.add(new SdkRequest<>(method, url, params, type, callback));
    }
}
