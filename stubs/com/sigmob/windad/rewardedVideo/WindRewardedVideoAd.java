// Stand-in for the Sigmob reward video ad: load answers preload + load success (or a load error
// for an empty placement id); show displays nothing and calls back play start, play end, closed
// with a completed reward. All callbacks are posted on the main thread.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public boolean loadAd(Activity activity, final WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (id == null || id.trim().isEmpty()) {
                listener.onVideoAdLoadError(WindAdError.ERROR_NO_AD, id);
                return;
            }
            ready.add(id);
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
        return true;
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            throw new IllegalArgumentException("ad not ready: " + id);
        }
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onVideoAdPlayStart(id);
            listener.onVideoAdPlayEnd(id);
            listener.onVideoAdClosed(new WindRewardInfo(true), id);
        });
        return true;
    }
}
