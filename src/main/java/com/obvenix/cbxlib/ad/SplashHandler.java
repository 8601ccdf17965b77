package com.obvenix.cbxlib.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Timeouts of the house splash: 256 when the ad request does not answer in time, 274 when the page
 * does not finish loading; either ends the splash with no ad.
 */
final class SplashHandler extends Handler {
    private final SplashAD splashAD;

    SplashHandler(SplashAD splashAD, Looper looper) {
        super(looper);
        this.splashAD = splashAD;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.what == 256 || msg.what == 274) && splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onNoAD(msg.what == 256 ? "request time out" : "load time out");
            splashAD.splashAdListener = null;
        }
    }
}
