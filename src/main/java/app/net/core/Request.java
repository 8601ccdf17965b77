/*
 * Performs one blocking HTTP call with HttpURLConnection, turns the body into a T and reports the
 * outcome to a RequestCallback. RequestQueue calls perform on a worker thread and then deliver on
 * the main thread with either the result or the exception perform threw. Parameters go into the
 * query string for every method except POST, where they are sent as a UTF-8 form body. Subclasses
 * can override parse to decode something other than JSON, as ImageLoader does for bitmaps.
 */
package app.net.core;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import ssp.sdk.core.callback.RequestCallback;

/**
 * <p>一次HTTP请求：GET 把参数放进查询串，POST 以表单提交；应答的 JSON 解析成 type</p>
 */
public class Request<T> {

    private final String method;
    private final String url;
    private final Map<String, String> params;
    private final Class<T> type;
    private final RequestCallback<T> callback;

    public Request(String method, String url, Map<String, String> params, Class<T> type, RequestCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.type = type;
        this.callback = callback;
    }

    /** Runs on a worker thread of the queue. */
    T perform() throws Exception {
        String query = encode(params);
        boolean post = "POST".equals(method);
        // Example: url ".../p?a=1" with params {b=2} on GET gives ".../p?a=1&b=2", and ".../p"
        // gives ".../p?b=2"; with no params, or on POST, the url is used unchanged.
        String target = post || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        // Both timeouts are 10 seconds, so a stalled server ends as an exception from perform
        // instead of holding a queue thread indefinitely.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            conn.setRequestMethod(method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200..299 becomes an IOException naming the code and the url
            // without its query, and the queue hands it to deliver as the error.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
            }
            return parse(body.toByteArray());
        } finally {
            // Runs on success and on every exception alike, after the body is fully read or the
            // failure is thrown.
            conn.disconnect();
        }
    }

    protected T parse(byte[] body) throws Exception {
        return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), type);
    }

    /** Runs on the main thread. */
    void deliver(T response, Exception error) {
        if (error == null) {
            callback.onRequestSuccess(response);
        } else {
            // The failure path always passes null as the partial result.
            callback.onRequestFailed(error, null);
        }
    }

    /**
     * Returns an empty string for null or empty params, which perform treats as "no query"; a null
     * value encodes as empty, e.g. {a=null} gives "a=".
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
