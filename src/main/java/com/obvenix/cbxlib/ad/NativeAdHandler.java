/*
 * Handler on a given looper; its message 153 ends a native request as failed with "time out", if a
 * listener is set.
 */
package com.obvenix.cbxlib.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Timeout (153) of a native ad request that has not answered.
 */
final class NativeAdHandler extends Handler {
    private final NativeAd nativeAd;

    NativeAdHandler(NativeAd nativeAd, Looper looper) {
        super(looper);
        this.nativeAd = nativeAd;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages are ignored. OppoNativeListener removes 153 on any answer, so no timeout
        // follows a result.
        if (msg.what == 153 && nativeAd.mHNativeListener != null) {
            nativeAd.mHNativeListener.onAdFail("time out");
        }
    }
}
