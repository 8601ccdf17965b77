/*
 * Records press and release points on a video splash into its clickPoints, in view coordinates,
 * for later click reports.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchRecorder implements View.OnTouchListener {
    final BaseVideoSplashCreative mBaseVideoSplashCreative;
    
    VideoTouchRecorder(BaseVideoSplashCreative creative) {
        mBaseVideoSplashCreative = creative;
    }
    
    // Stores the down position at [0], [1] and the up position at [2], [3].
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP; any other action returns without writing.
        if (event.getAction() == 0 || 1 == event.getAction()) {
            switch (event.getAction()) {
                case 0:
                    mBaseVideoSplashCreative.clickPoints[0] = (int) event.getX();
                    mBaseVideoSplashCreative.clickPoints[1] = (int) event.getY();
                    break;
                case 1:
                    // The up case falls through to default, which only breaks.
                    mBaseVideoSplashCreative.clickPoints[2] = (int) event.getX();
                    mBaseVideoSplashCreative.clickPoints[3] = (int) event.getY();
                default:
                    break;
            }
        }
        // The touch is not consumed, so the view's click listener still gets the tap.
        return false;
    }
}
