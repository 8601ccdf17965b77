/*
 * Handles a click on the ad area. Clicks are ignored once finished is set. When
 * CreativeUtils.canHandleClick accepts the click, it reports onAdClick with the recorded touch
 * points, stops the countdown, sets finished and posts skipRunnable to dismiss 500 ms later. A
 * rejected click leaves the countdown running.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.utils.ClickReporter;
import com.oppo.mobad.biz.ui.utils.CreativeUtils;

class SplashClickListener implements View.OnClickListener {
    final BaseSplashCreative mBaseSplashCreative;
    final AdItemData mData;
    final ClickReporter mReport;
    
    SplashClickListener(BaseSplashCreative creative, AdItemData adItemData, ClickReporter reporter) {
        mBaseSplashCreative = creative;
        mData = adItemData;
        mReport = reporter;
    }
    
    @Override
    public void onClick(View view) {
        if (mBaseSplashCreative.finished) {
            return;
        }
        if (CreativeUtils.canHandleClick(mBaseSplashCreative.context, mData, mReport)) {
            mBaseSplashCreative.listener.onAdClick(view, mBaseSplashCreative.clickPoints, mData, mReport);
            if (mBaseSplashCreative.countdownRunnable != null) {
                // Removes the pending tick so CountdownRunnable cannot also call onDismiss.
                mBaseSplashCreative.handler.removeCallbacks(mBaseSplashCreative.countdownRunnable);
            }
            // Set before the delayed dismiss, so repeated clicks in those 500 ms are ignored.
            mBaseSplashCreative.finished = true;
            mBaseSplashCreative.handler.postDelayed(mBaseSplashCreative.skipRunnable, 500L);
        }
    }
}
