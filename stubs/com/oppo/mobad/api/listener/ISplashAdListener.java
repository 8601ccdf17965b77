// Stand-in for the OPPO splash ad listener.
package com.oppo.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);
}
