package com.dranero.reward.ads.splash;

import com.dranero.reward.ads.ADListener;

/**
 * desc:开屏广告加载监听类
 */

public interface SplashADListener extends ADListener {
    /**
     * 开屏广告消失回调
     */
    void onADDismissed();

    /**
     * 开屏广告剩余时间回调
     * @param millisUntilFinished 剩余时间（毫秒）
     */
    void onADTick(long millisUntilFinished);
}
