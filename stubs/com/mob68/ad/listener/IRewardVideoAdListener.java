// Stand-in for the mob68 reward video listener.
package com.mob68.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onVideoPlayStart();

    void onVideoPlayError(String errorMsg);

    void onVideoPlayComplete();

    void onVideoPlayClose(long playProgress);

    void onReward(HashMap<String, String> rewardInfo);

    void onAdFailed(String errorMsg);

    void onAdSuccess();

    void onAdPreSuccess();

    void onAdClick(long downInfo);

    void onLandingPageOpen();

    void onLandingPageClose();
}
