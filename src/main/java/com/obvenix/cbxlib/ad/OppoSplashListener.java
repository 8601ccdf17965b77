/*
 * Forwards OPPO splash events to SplashAD's current listener, checking it for null on each call.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.model.AdInfo;
import com.oppo.mobad.api.listener.ISplashAdListener;

/**
 * OPPO splash listener: hands the SDK's events on to the SplashAD's listener and fires the config's
 * show and click tracks.
 */
final class OppoSplashListener implements ISplashAdListener {
    private final SplashAD splashAD;
    private final AdInfo adInfo;

    OppoSplashListener(SplashAD splashAD, AdInfo adInfo) {
        this.splashAD = splashAD;
        this.adInfo = adInfo;
    }

    @Override
    public void onAdShow() {
        // Show tracks fire even when no listener is set. The listener then gets loaded, present
        // and exposure together, in that order.
        splashAD.showTrack(adInfo.getShowTrack());
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADLoaded();
            splashAD.splashAdListener.onADPresent();
            splashAD.splashAdListener.onADExposure();
        }
    }

    @Override
    public void onAdClick() {
        // Click tracks fire before the listener check, so they fire whether or not a listener is
        // set.
        splashAD.showTrack(adInfo.getClickTrack());
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADClick();
        }
    }

    @Override
    public void onAdDismissed() {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADDismissed();
        }
    }

    @Override
    public void onAdFailed(String message) {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onNoAD(message);
        }
    }
}
