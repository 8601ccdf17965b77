// Stand-in for the OPPO ad SDK init manager (reached by reflection): init answers success on the
// main thread, or failure for an empty app id.
package com.oppo.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppo.mobad.api.listener.IInitListener;

public final class InitManager {
    private static String appId;

    private InitManager() {
    }

    public void init(Context context, final String id, final IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.trim().isEmpty()) {
                listener.onFailed("empty app id");
                return;
            }
            appId = id;
            listener.onSuccess();
        });
    }
}
