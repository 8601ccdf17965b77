/*
 * Dynamic-proxy handler that stands in for the GDT splash listener interface. Every call on the
 * proxy arrives at invoke, is matched by method name and is forwarded to whatever listener
 * SplashAD holds at that moment. Exposure and click also fire the config's show and click track
 * URLs through SplashAD.showTrack.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.model.AdInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * GDT splash listener (a proxy, the SDK is reached by reflection): turns its calls into the
 * SplashADListener's and fires the config's show and click tracks.
 */
final class GdtSplashListener implements InvocationHandler {
    private final SplashAD splashAD;
    private final AdInfo adInfo;

    GdtSplashListener(SplashAD splashAD, AdInfo adInfo) {
        this.splashAD = splashAD;
        this.adInfo = adInfo;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // The listener is read on each call, so events after it is cleared are dropped, and their
        // tracks with them.
        SplashADListener listener = splashAD.splashAdListener;
        if (listener == null) {
            return null;
        }
        switch (method.getName()) {
            case "onADPresent":
                // A present event is reported to the SplashADListener as both loaded and present.
                listener.onADLoaded();
                listener.onADPresent();
                break;
            case "onADExposure":
                listener.onADExposure();
                splashAD.showTrack(adInfo.getShowTrack());
                break;
            case "onADClicked":
                listener.onADClick();
                splashAD.showTrack(adInfo.getClickTrack());
                break;
            case "onADDismissed":
                listener.onADDismissed();
                break;
            case "onNoAD":
                // The first argument is passed on in its string form.
                listener.onNoAD(String.valueOf(args[0]));
                break;
            default:
                break;
        }
        return null;
    }
}
