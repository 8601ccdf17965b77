package com.dranero.reward.ads;

import com.dranero.reward.error.EmarAdError;

/**
 * 广告通用回调
 */
public interface ADListener {
    /**
     * 广告位信息加载成功
     */
    void onADLoaded();

    /**
     * 广告展示
     */
    void onADShow();

    /**
     * 广告点击
     */
    void onADClick();

    /**
     * 无广告或加载出错
     */
    void onNoAd(EmarAdError error);
}
