/*
 * Static entry point for the ad code's HTTP calls. Every public method ends in enqueue, which
 * wraps the URL, request code, optional POST body, parser and callback in a Call for the shared
 * RequestDispatcher. When the request ends, Call builds an HttpEvent tagged with the code and
 * parses the body if a parser was given. It then posts onResult or onError to the main thread; a
 * parser exception turns a success into a failure.
 */
package com.obvenix.cbxlib.ad.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obvenix.cbxlib.ad.EmptyRequestParams;
import com.obvenix.cbxlib.http.core.BaseRequest;
import com.obvenix.cbxlib.http.core.RequestDispatcher;
import com.obvenix.cbxlib.http.request.HttpResult;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.util.Map;

/**
 * Static front of the ad code's requests over the library's own http.core stack; callbacks run on
 * the main thread with an HttpEvent.
 */
public final class HttpClient {
    /** Turns a response body into the object handed on as HttpEvent.result. */
    public interface Parser {
        Object parse(String body) throws Exception;
    }

    /**
     * One handler serves every call, which is what lets release clear them all.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /**
     * The params object carries no data; only the URL, code and callback are used.
     */
    public static void request(String url, int code, EmptyRequestParams params, HttpEvent.HttpCallback callback) {
        enqueue(url, null, code, null, callback);
    }

    /**
     * Uri.Builder URL-encodes each entry and appends it, so {"appid":"7"} adds appid=7 to the
     * query. Entry order follows the map's iteration order.
     */
    public static void request(String url, Map<String, String> query, int code, EmptyRequestParams params,
                               HttpEvent.HttpCallback callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(builder.build().toString(), null, code, null, callback);
    }

    public static void sendRequest(String url, int code, EmptyRequestParams params, HttpEvent.HttpCallback callback) {
        enqueue(url, null, code, null, callback);
    }

    public static void get(String url, int code, Parser parser, HttpEvent.HttpCallback callback) {
        enqueue(url, null, code, parser, callback);
    }

    /** POSTs the entity; the event is tagged 256 and carries the parsed body. */
    public static void post(String url, StringEntity entity, Parser parser, HttpEvent.HttpCallback callback)
            throws Exception {
        // The entity is read into bytes before queuing. The event code is always 256, whatever the
        // caller uses it for.
        enqueue(url, EntityUtils.toByteArray(entity), 256, parser, callback);
    }

    /** Drops the results not yet handed to their callbacks. */
    public static void release() {
        // Drops every pending post on the shared handler, from all calls. Requests still in flight
        // will post their results later.
        MAIN.removeCallbacksAndMessages(null);
    }

    private static void enqueue(String url, byte[] body, int code, Parser parser, HttpEvent.HttpCallback callback) {
        Call call = new Call(url, code, parser, callback);
        // Only post sets a body; every other path leaves it null.
        call.postBody = body;
        RequestDispatcher.getInstance().enqueue(call);
    }

    private static final class Call extends BaseRequest {
        private final String url;
        private final int code;
        private final Parser parser;
        private final HttpEvent.HttpCallback callback;

        Call(String url, int code, Parser parser, HttpEvent.HttpCallback callback) {
            super("");
            this.url = url;
            this.code = code;
            this.parser = parser;
            this.callback = callback;
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected void onSuccess(int status, String body) {
            HttpEvent event = new HttpEvent();
            event.requestCode = code;
            try {
                // Without a parser the raw body string is the result; with one, such as
                // NativeInfoParser, the result is the parsed object.
                event.result = parser == null ? body : parser.parse(body);
            } catch (Exception e) {
                // A parse error is delivered as a failure carrying the HTTP status and the
                // exception text.
                onFailure(status, String.valueOf(e));
                return;
            }
            deliver(event, true);
        }

        @Override
        protected void onFailure(int status, String body) {
            HttpEvent event = new HttpEvent();
            event.requestCode = code;
            event.error = new HttpResult();
            event.error.code = status;
            event.error.message = body;
            deliver(event, false);
        }

        private void deliver(final HttpEvent event, final boolean ok) {
            // Calls without a callback, such as track pings, end here once the request is done.
            if (callback == null) {
                return;
            }
            // Both outcomes are posted to the main thread, and release can still cancel them until
            // they run.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onResult(event);
                    } else {
                        callback.onError(event);
                    }
                }
            });
        }
    }
}
