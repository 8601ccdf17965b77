/*
 * Handles a click on the skip button. It cancels the pending countdown tick, sets finished and
 * calls onSkipClick with the touch points. It does not call onDismiss itself. Setting finished
 * blocks later ticks and clicks.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

class SplashSkipClickListener implements View.OnClickListener {
    final BaseSplashCreative mBaseSplashCreative;
    final AdItemData mData;
    
    SplashSkipClickListener(BaseSplashCreative creative, AdItemData adItemData) {
        mBaseSplashCreative = creative;
        mData = adItemData;
    }
    
    @Override
    public void onClick(View view) {
        if (!mBaseSplashCreative.finished) {
            if (mBaseSplashCreative.countdownRunnable != null) {
                mBaseSplashCreative.handler.removeCallbacks(mBaseSplashCreative.countdownRunnable);
            }
            mBaseSplashCreative.finished = true;
            mBaseSplashCreative.listener.onSkipClick(view, mBaseSplashCreative.clickPoints, mData);
        }
    }
}
