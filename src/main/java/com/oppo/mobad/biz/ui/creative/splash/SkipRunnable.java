/*
 * Ends the splash by passing adData to listener.onDismiss. It does not check finished itself.
 */
package com.oppo.mobad.biz.ui.creative.splash;

class SkipRunnable implements Runnable {
    final BaseSplashCreative mBaseSplashCreative;
    
    SkipRunnable(BaseSplashCreative creative) {
        mBaseSplashCreative = creative;
    }
    
    @Override
    public void run() {
        mBaseSplashCreative.listener.onDismiss(mBaseSplashCreative.adData);
    }
}
