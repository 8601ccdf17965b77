/*
 * Holds JSON text for a POST. Kalle.perform reads contentType for the request header and bytes for
 * the payload, which encodes the text as UTF-8 on each call.
 */
package com.dranero.reward.http;

import java.nio.charset.StandardCharsets;

/** A request body of JSON text. */
public class JsonBody {
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    public String contentType() {
        return "application/json; charset=utf-8";
    }

    public byte[] bytes() {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
