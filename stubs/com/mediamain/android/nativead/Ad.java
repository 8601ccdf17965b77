// Stand-in for the Tuia (Fox SDK) interactive ad: load answers the creative (a tiny inline image)
// or a failure for an empty slot id; show opens nothing and calls back activity shown then
// closed. All callbacks are posted on the main thread.
package com.mediamain.android.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.mediamain.android.nativead.bean.AdResponseBean;

public class Ad {
    /** A 1x1 PNG, so image loaders need no network. */
    static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaPhfDwAEhgGAWfUxuwAAAABJRU5ErkJggg==";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private AdCallBack callBack;
    private boolean loaded;

    public Ad(String appKey, String slotId, String userId, String deviceId) {
        this.slotId = slotId;
    }

    public Ad(String appKey, String slotId, String userId, String deviceId, int type) {
        this(appKey, slotId, userId, deviceId);
    }

    public void init(Activity activity, String extra, int type, AdCallBack callBack) {
        this.callBack = callBack;
    }

    /** @param loadOnly true: only load; false: show as soon as loaded. */
    public void loadAd(Activity activity, final boolean loadOnly) {
        handler.post(() -> {
            if (callBack == null) {
                return;
            }
            if (slotId == null || slotId.trim().isEmpty()) {
                callBack.onFailedToReceiveAd(-1, "no ad");
                return;
            }
            loaded = true;
            if (callBack instanceof DefaultAdCallBack) {
                ((DefaultAdCallBack) callBack).onReceiveAd(new AdResponseBean.DataBean(IMAGE_URL));
            }
            callBack.onReceiveAd();
            if (!loadOnly) {
                show();
            }
        });
    }

    public void show() {
        if (!loaded || callBack == null) {
            return;
        }
        final AdCallBack c = callBack;
        handler.post(() -> {
            c.onActivityShow();
            c.onActivityClose();
        });
    }

    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    public void destroy() {
        callBack = null;
        loaded = false;
    }
}
