// Stand-in for the Tuia (Fox SDK) custom-rendered ad: load hands over the ad as JSON (a title,
// text, tiny inline image and an empty landing URL) or a failure for a slot id that is not
// positive; opening the landing page opens nothing and calls back closed.
package com.mediamain.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mediamain.android.view.interfaces.FoxNsTmListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FoxCustomerTm {
    private static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaPhfDwAEhgGAWfUxuwAAAABJRU5ErkJggg==";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) {
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int slotId) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (slotId <= 0) {
                listener.onFailedToReceiveAd(-1, "no ad");
                return;
            }
            try {
                listener.onReceiveAd(new JSONObject()
                        .put("extTitle", "Ad " + slotId)
                        .put("extDesc", "Stand-in ad")
                        .put("imageUrl", IMAGE_URL)
                        .put("activityUrl", "")
                        .toString());
            } catch (JSONException e) {
                listener.onFailedToReceiveAd(-1, e.getMessage());
            }
        });
    }

    public void adExposed() {
    }

    public void adClicked() {
    }

    public void openFoxActivity(final String url) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdActivityClose(url);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
