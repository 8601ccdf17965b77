/*
 * Runs the SDK's HTTP requests. get and post return builders that collect either query params or a
 * JSON body and then call perform. perform builds the URL and opens an HttpURLConnection on a
 * shared pool thread. It writes the body if there is one, reads the reply, and posts either
 * onResponse or onException to the main looper. The response holds the text as its success value
 * for 2xx codes and as its failure value otherwise.
 */
package com.dranero.reward.http;

import android.os.Handler;
import android.os.Looper;

import com.dranero.reward.http.simple.SimpleBodyRequest;
import com.dranero.reward.http.simple.SimpleCallback;
import com.dranero.reward.http.simple.SimpleResponse;
import com.dranero.reward.http.simple.SimpleUrlRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's small HTTP client: requests run on a worker thread over HttpURLConnection and the callback runs on the
 * main thread.
 */
public final class Kalle {
    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones; the
     * threads are daemons, so they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kalle");
        t.setDaemon(true);
        return t;
    });

    private Kalle() {
    }

    public static SimpleUrlRequest.Api get(String url) {
        return new SimpleUrlRequest.Api(url);
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }

    /** Runs a request: GET with the params as query when body is null, else POST of the JSON body. */
    public static void perform(String url, Map<String, String> params, JsonBody body, SimpleCallback<String> callback) {
        // The handler is created on the caller's thread but bound to the main looper, so callbacks
        // reach the UI thread whichever thread called perform.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                StringBuilder full = new StringBuilder(url);
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // Adds '?' before the first param if the URL has none yet, and '&' otherwise;
                    // keys and values are URL-encoded, and a null value becomes empty. Example:
                    // url a/b with x=1 and y=null gives a/b?x=1&y=.
                    full.append(full.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(full.toString()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (body != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", body.contentType());
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.bytes());
                    }
                }
                int code = conn.getResponseCode();
                boolean ok = code >= 200 && code < 300;
                // Non-2xx replies are read from the error stream, which can be null; read turns
                // null into an empty string.
                String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
                SimpleResponse<String, String> response = new SimpleResponse<>(code, ok ? text : null, ok ? null : text);
                main.post(() -> callback.onResponse(response));
            } catch (Exception e) {
                main.post(() -> callback.onException(e));
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
