// Stand-in for the Uniplay reward video ad: load answers ready (or failed for an empty app id);
// play displays nothing and calls back start, complete, close. All callbacks are posted on the
// main thread.
package com.uniplay.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private VideoAdListener listener;
    private boolean ready;

    private VideoAd() {
    }

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public VideoAd init(Context context, String appId, VideoAdListener listener) {
        this.appId = appId;
        this.listener = listener;
        ready = false;
        return this;
    }

    public VideoAd loadVideoAd() {
        final VideoAdListener l = listener;
        final String id = appId;
        handler.post(() -> {
            if (l == null) {
                return;
            }
            if (id == null || id.trim().isEmpty()) {
                l.onVideoAdFailed("no ad");
                return;
            }
            ready = true;
            l.onVideoAdReady();
        });
        return this;
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd() {
        final VideoAdListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        handler.post(() -> {
            l.onVideoAdStart();
            l.onVideoAdProgress(1, 1);
            l.onVideoAdComplete();
            l.onVideoAdClose();
        });
    }
}
