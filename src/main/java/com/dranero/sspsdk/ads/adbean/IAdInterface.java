package com.dranero.sspsdk.ads.adbean;

import android.content.Context;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.AdWeightInfoBean;
import com.dranero.sspsdk.ads.BasicAd;

/**
 * 广告请求和展示的接口类
 */
public interface IAdInterface {

    /**
     * 1、初始化
     *
     * @param mContext               上下文
     * @param mAdContainer           用于显示广告的容器
     * @param basicAd                广告请求入口
     * @param initChannelType        最初的广告平台
     * @param currentChannelType     当前请求的广告平台
     * @param currentAdWeightInfoBean 当前请求的广告平台的权重信息
     */
    void init(Context mContext, ViewGroup mAdContainer, BasicAd basicAd,
              AdType initChannelType, AdType currentChannelType, AdWeightInfoBean currentAdWeightInfoBean);

    /**
     * 2、加载广告
     *
     * @param otherAdSlot 广告id
     * @param adId        配置的编码
     */
    void loadAd(String otherAdSlot, String adId);

    /**
     * 3、展示广告
     */
    void showAd();

    /**
     * 4、销毁广告
     */
    void destroyAd();
}
