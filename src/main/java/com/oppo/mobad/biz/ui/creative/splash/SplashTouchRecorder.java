/*
 * Records where the ad area is pressed and released, relative to the view, into the creative's
 * clickPoints. SplashClickListener later passes these points to onAdClick.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.view.MotionEvent;
import android.view.View;

class SplashTouchRecorder implements View.OnTouchListener {
    final BaseSplashCreative mBaseSplashCreative;
    
    SplashTouchRecorder(BaseSplashCreative creative) {
        mBaseSplashCreative = creative;
    }
    
    // Stores the down position at [0], [1] and the up position at [2], [3].
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN (0) and ACTION_UP (1) are handled; move and cancel events do not
        // overwrite the stored points.
        if (event.getAction() == 0 || 1 == event.getAction()) {
            switch (event.getAction()) {
                case 0:
                    mBaseSplashCreative.clickPoints[0] = (int) event.getX();
                    mBaseSplashCreative.clickPoints[1] = (int) event.getY();
                    break;
                case 1:
                    // The x and y values are truncated to int. The up case falls through to an
                    // empty default.
                    mBaseSplashCreative.clickPoints[2] = (int) event.getX();
                    mBaseSplashCreative.clickPoints[3] = (int) event.getY();
                default:
                    break;
            }
        }
        // Returning false lets the click listener still fire after the touch.
        return false;
    }
}
