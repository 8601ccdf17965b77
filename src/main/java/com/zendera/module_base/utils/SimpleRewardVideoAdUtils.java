package com.zendera.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.manager.AppConfigManager;
import com.zendera.module_base.third.listener.abs.OnGetRewardListener;

public class SimpleRewardVideoAdUtils {

    /**
     * Preference key holding the time in milliseconds at which a reward video was last closed.
     */
    public static String VIDEO_AD_PLAY_SPACE = "videoAdPlaySpace";

    public static void load(final Activity activity, final String describe, String adPlaceId, final OnGetRewardListener onGetRewardListener) {
        // This only posts event 6 on the bus; it does not use the arguments or set up a listener.
        Bus.INSTANCE.send(6);
    }

    /**
     * Shared by all reward ads and never reset here, so a flag set by one ad is still true for the
     * next.
     */
    static boolean isAdClose, isAdRewardVerify, isAdError;


    public static int playVideoAdRemainSpace() {
        // If nothing has been stored yet the value is 0, the elapsed time becomes huge and the
        // result is negative, so a video may play.
        long videoAdPlaySpace = (long) MultiChannelSharedUtil.getParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0l);
        long videoAdPlayCurrentTime = System.currentTimeMillis();
        int second = (int) ((videoAdPlayCurrentTime - videoAdPlaySpace) / 1000);
        // For example, a 60 second gap closed 45 seconds ago gives 15 seconds left; zero or less
        // means the gap is over.
        int remainSpace = AppConfigManager.INSTANCE.getVideoAdPlaySpaceTime() - second;
        return remainSpace;
    }
}
