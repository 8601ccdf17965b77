/*
 * Creates a new RequestQueue, and with it a new four-thread pool, on every call.
 */
package app.net.toolbox;

import android.content.Context;

import app.net.core.RequestQueue;

/**
 * <p>创建请求队列</p>
 */
public class ClientFactory {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
