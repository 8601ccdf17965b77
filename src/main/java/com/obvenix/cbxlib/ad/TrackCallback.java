package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.net.HttpClient;

/**
 * Parser of tracking pings: the answer is not read, so the body is handed on as it is.
 */
public final class TrackCallback implements HttpClient.Parser {

    @Override
    public Object parse(String body) {
        return body;
    }
}
