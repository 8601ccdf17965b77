// Stand-in for the ShanHu (Tencent) reward video ad: load answers loaded (or an error for a
// position id that is not positive); show displays nothing and calls back video play, video
// complete, close. All callbacks are posted on the main thread.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdID;

public class RewardVideo {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RVListener listener;
    private boolean loaded;

    public void load(final RVListener listener, Context context, final AdID adId) {
        this.listener = listener;
        handler.post(() -> {
            if (adId == null || adId.positionId <= 0) {
                listener.onAdError(new ADError(-1, "no ad"));
                return;
            }
            loaded = true;
            listener.loaded();
        });
    }

    public void showAD() {
        final RVListener l = listener;
        if (!loaded || l == null) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            l.onVideoPlay();
            l.onVideoComplete();
            l.onClose();
        });
    }

    public interface RVListener {
        void loaded();

        void onAdError(ADError error);

        void onClick();

        void onClose();

        void onVideoComplete();

        void onVideoPlay();
    }
}
