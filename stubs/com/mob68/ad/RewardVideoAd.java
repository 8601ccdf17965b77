// Stand-in for the mob68 reward video ad: creating it loads (pre-success + success, or failed for
// an empty slot); showAd displays nothing and calls back page open, play start, play complete,
// reward, play close, page close. All callbacks are posted on the main thread.
package com.mob68.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

public class RewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String appId, final String slot, String appKey, IRewardVideoAdListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (slot == null || slot.trim().isEmpty()) {
                listener.onAdFailed("no ad");
                return;
            }
            ready = true;
            listener.onAdPreSuccess();
            listener.onAdSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String slot) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            listener.onLandingPageOpen();
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            HashMap<String, String> reward = new HashMap<>();
            reward.put("slot", slot);
            listener.onReward(reward);
            listener.onVideoPlayClose(100);
            listener.onLandingPageClose();
        });
    }
}
