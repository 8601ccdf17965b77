package com.obvenix.cbxlib.ad;

import android.view.View;

import com.obvenix.cbxlib.ad.prefs.DebugLog;

/**
 * Checks one second after requestShow whether the ad view is still on screen.
 */
final class DelayedShowTask implements Runnable {
    private final NativeAd nativeAd;
    private final View view;

    DelayedShowTask(NativeAd nativeAd, View view) {
        this.nativeAd = nativeAd;
        this.view = view;
    }

    @Override
    public void run() {
        DebugLog.logError("requestShow", nativeAd.adInfo.getAdId() + " shown=" + view.isShown());
    }
}
