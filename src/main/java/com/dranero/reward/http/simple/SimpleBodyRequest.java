/*
 * Builder for POST requests. It holds a URL and a JsonBody, and perform hands both to
 * Kalle.perform with an empty params map.
 */
package com.dranero.reward.http.simple;

import com.dranero.reward.http.JsonBody;
import com.dranero.reward.http.Kalle;

import java.util.Collections;

/** A POST request with a JSON body. */
public final class SimpleBodyRequest {
    private SimpleBodyRequest() {
    }

    public static class Api {
        private final String url;
        /**
         * Starts as a non-null empty body, so Kalle takes its POST branch even when body is never
         * called.
         */
        private JsonBody body = new JsonBody("");

        public Api(String url) {
            this.url = url;
        }

        public Api body(JsonBody body) {
            this.body = body;
            return this;
        }

        public void perform(SimpleCallback<String> callback) {
            Kalle.perform(url, Collections.emptyMap(), body, callback);
        }
    }
}
