/*
 * Runs the splash countdown on the creative's handler. Each tick shows the remaining seconds,
 * lowers the count by one and posts itself again 1000 ms later. When the count reaches zero, it
 * sets finished and calls onDismiss. Removing it from the handler or setting finished stops the
 * loop.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import com.oppo.cmn.an.log.LogTool;

class CountdownRunnable implements Runnable {
    final BaseSplashCreative mBaseSplashCreative;
    
    CountdownRunnable(BaseSplashCreative creative) {
        mBaseSplashCreative = creative;
    }
    
    @Override
    public void run() {
        if (!mBaseSplashCreative.finished) {
            // With countdown 3, ticks show 3, 2 and 1, and the fourth tick, about 3 s after the
            // first, dismisses the splash.
            if (mBaseSplashCreative.countdown <= 0) {
                mBaseSplashCreative.finished = true;
                mBaseSplashCreative.listener.onDismiss(mBaseSplashCreative.adData);
                return;
            }
            LogTool.debug("BaseSplashCreative", "mCountdown=" + mBaseSplashCreative.countdown);
            // Skippable ads show the count after the skip label; other ads show the number alone.
            if (mBaseSplashCreative.adData.isSkippable()) {
                mBaseSplashCreative.countdownView.setText(String.format("跳过 %1$d", Integer.valueOf(mBaseSplashCreative.countdown)));
            } else {
                mBaseSplashCreative.countdownView.setText(String.format("%1$d", Integer.valueOf(mBaseSplashCreative.countdown)));
            }
            mBaseSplashCreative.countdown = mBaseSplashCreative.countdown - 1;
            mBaseSplashCreative.handler.postDelayed(this, 1000L);
        }
    }
}
