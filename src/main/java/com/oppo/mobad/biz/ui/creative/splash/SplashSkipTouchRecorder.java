/*
 * Records where the skip button is pressed and released, relative to the view, into the creative's
 * shared clickPoints. SplashSkipClickListener later passes these points to onSkipClick.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.view.MotionEvent;
import android.view.View;

class SplashSkipTouchRecorder implements View.OnTouchListener {
    final BaseSplashCreative mBaseSplashCreative;
    
    SplashSkipTouchRecorder(BaseSplashCreative creative) {
        mBaseSplashCreative = creative;
    }
    
    // Stores the down position at [0], [1] and the up position at [2], [3].
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP; other actions, such as moves, leave the
        // points unchanged.
        if (event.getAction() == 0 || 1 == event.getAction()) {
            switch (event.getAction()) {
                case 0:
                    mBaseSplashCreative.clickPoints[0] = (int) event.getX();
                    mBaseSplashCreative.clickPoints[1] = (int) event.getY();
                    break;
                case 1:
                    // Coordinates are truncated to int. This case falls through to default, which
                    // only breaks.
                    mBaseSplashCreative.clickPoints[2] = (int) event.getX();
                    mBaseSplashCreative.clickPoints[3] = (int) event.getY();
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still detects the click and
        // runs its click listener.
        return false;
    }
}
