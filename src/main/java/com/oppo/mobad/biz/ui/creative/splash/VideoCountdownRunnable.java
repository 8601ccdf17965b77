/*
 * Counts down on a video splash creative's handler. While finished is false and countdown is above
 * zero, it shows the seconds, lowers the count by one and posts itself again 1000 ms later. It
 * does not call onDismiss, so reaching zero only stops the ticks.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import com.oppo.cmn.an.log.LogTool;

class VideoCountdownRunnable implements Runnable {
    final BaseVideoSplashCreative mBaseVideoSplashCreative;
    
    VideoCountdownRunnable(BaseVideoSplashCreative creative) {
        mBaseVideoSplashCreative = creative;
    }
    
    @Override
    public void run() {
        // With countdown 2, ticks show 2 and 1; the third tick finds 0 and does nothing.
        if (!mBaseVideoSplashCreative.finished && mBaseVideoSplashCreative.countdown > 0) {
            LogTool.debug("BaseVideoSplashCreative",
                    "mCountdown=" + mBaseVideoSplashCreative.countdown);
            // Reads skippability from videoData, not adData.
            if (mBaseVideoSplashCreative.videoData.isSkippable()) {
                mBaseVideoSplashCreative.countdownView
                        .setText(String.format("跳过 %1$d", Integer.valueOf(mBaseVideoSplashCreative.countdown)));
            } else {
                mBaseVideoSplashCreative.countdownView
                        .setText(String.format("%1$d", Integer.valueOf(mBaseVideoSplashCreative.countdown)));
            }
            mBaseVideoSplashCreative.countdown = mBaseVideoSplashCreative.countdown - 1;
            mBaseVideoSplashCreative.handler.postDelayed(this, 1000L);
        }
    }
}
