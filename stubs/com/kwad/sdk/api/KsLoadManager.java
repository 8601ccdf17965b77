// Stand-in for the Kuaishou ad loader: answers stand-in ads on the main thread, or an error for a
// placement id that is not positive.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each load answers asynchronously on the main thread from local objects, with no network request
 * as the Kuaishou SDK makes. A null scene fails with NO_AD like a bad placement id. Draw and feed
 * loads give max(1, adNum) ads, so an adNum of 0 or -3 still yields one. The other three formats
 * give one ad whatever adNum says.
 */
public class KsLoadManager {
    private static final int NO_AD = 40003;
    private final Handler handler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    private static boolean noAd(KsScene scene) {
        return scene == null || scene.getPosId() <= 0;
    }

    private static int count(KsScene scene) {
        return Math.max(1, scene.getAdNum());
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        handler.post(() -> {
            if (noAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsDrawAd());
            }
            listener.onDrawAdLoad(ads);
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        handler.post(() -> {
            if (noAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        handler.post(() -> {
            if (noAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        handler.post(() -> {
            if (noAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        handler.post(() -> {
            if (noAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
