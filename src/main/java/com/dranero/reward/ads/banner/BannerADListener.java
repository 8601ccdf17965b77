package com.dranero.reward.ads.banner;

import com.dranero.reward.ads.ADListener;

/**
 * 横幅广告加载监听
 */
public interface BannerADListener extends ADListener {
}
