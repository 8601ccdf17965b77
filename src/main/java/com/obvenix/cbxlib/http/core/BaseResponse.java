/*
 * Holds an HTTP status code and message. toString renders them as query-style pairs such as
 * "&code=200&msg=ok".
 */
package com.obvenix.cbxlib.http.core;

public abstract class BaseResponse {
    private static final String TAG = BaseResponse.class.getName();
    public int code;
    public String message;

    @Override
    public String toString() {
        String str = "";
        str += "&code=" + code;
        str += "&msg=" + message;
        return str;
    }
}
