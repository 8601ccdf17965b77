/*
 * Opens EmarRewardVideoActivity with a VideoPlayBean through playVideo; init ignores its
 * arguments, so nothing needs to be called before playing.
 */
package com.dranero.reward.manager;

import android.content.Context;

import com.dranero.reward.ADConfig;
import com.dranero.reward.bean.VideoPlayBean;
import com.dranero.reward.view.EmarRewardVideoActivity;

public final class HdtManager implements IManager {
    @Override
    public void init(Context context, ADConfig config) {

    }

    public void playVideo(Context context, VideoPlayBean bean) {
        EmarRewardVideoActivity.start(context, bean);
    }
}
