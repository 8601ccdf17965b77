package com.obvenix.cbxlib.ad;

/**
 * Listener of a banner ad shown in an AdWebView.
 */
public abstract class AbstractBannerADListener {
    public abstract void onADClicked();
}
