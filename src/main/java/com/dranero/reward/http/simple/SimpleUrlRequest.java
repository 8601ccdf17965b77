/*
 * Builder for GET requests. It collects query params and passes them to Kalle.perform with a null
 * body, which makes Kalle send a GET.
 */
package com.dranero.reward.http.simple;

import com.dranero.reward.http.Kalle;

import java.util.LinkedHashMap;
import java.util.Map;

/** A GET request with query params. */
public final class SimpleUrlRequest {
    private SimpleUrlRequest() {
    }

    public static class Api {
        private final String url;
        /**
         * LinkedHashMap keeps the params in the order they were added; calling param again with
         * the same key replaces that value in its original position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Api(String url) {
            this.url = url;
        }

        public Api param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public void perform(SimpleCallback<String> callback) {
            Kalle.perform(url, params, null, callback);
        }
    }
}
