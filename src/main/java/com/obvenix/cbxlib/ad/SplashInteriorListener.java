/*
 * Given to the splash web view in place of the outer listener. Each event looks up
 * SplashAD.splashAdListener at the moment it fires. Once SplashHandler clears that field on a
 * timeout, later web events go nowhere.
 */
package com.obvenix.cbxlib.ad;

/**
 * Hands the splash web view's events on to the SplashAD's listener, whichever it is by then.
 */
final class SplashInteriorListener implements SplashADListener {
    /**
     * Only the SplashAD is held, not its listener, which is what makes the late lookup work.
     */
    private final SplashAD splashAD;

    SplashInteriorListener(SplashAD splashAD) {
        this.splashAD = splashAD;
    }

    @Override
    public void onADLoaded() {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADLoaded();
        }
    }

    @Override
    public void onADPresent() {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADPresent();
        }
    }

    @Override
    public void onADClick() {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADClick();
        }
    }

    @Override
    public void onADDismissed() {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADDismissed();
        }
    }

    @Override
    public void onNoAD(String message) {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onNoAD(message);
        }
    }

    @Override
    public void onADExposure() {
        if (splashAD.splashAdListener != null) {
            splashAD.splashAdListener.onADExposure();
        }
    }
}
